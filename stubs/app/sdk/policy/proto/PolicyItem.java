// Stand-in for the remote-policy SDK's protobuf-nano message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.policy.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

/** One policy value: its page and key, its type code (11 bool, 12 int, 15 string, 16 bytes, 31 time range,
 *  32 string list; each stored in the field of the same number) and a flag. */
public final class PolicyItem extends MessageNano {
    public String key = "";
    public String page = "";
    public int type;
    public boolean flag;
    public boolean boolValue;
    public int intValue;
    public String stringValue = "";
    public byte[] bytesValue = WireFormatNano.EMPTY_BYTES;
    public TimeRangeValue timeRangeValue;
    public StringListValue stringListValue;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!key.isEmpty()) output.writeString(1, key);
        if (!page.isEmpty()) output.writeString(2, page);
        if (type != 0) output.writeInt32(3, type);
        if (flag) output.writeBool(4, flag);
        if (boolValue) output.writeBool(11, boolValue);
        if (intValue != 0) output.writeInt32(12, intValue);
        if (!stringValue.isEmpty()) output.writeString(15, stringValue);
        if (bytesValue.length > 0) output.writeBytes(16, bytesValue);
        if (timeRangeValue != null) output.writeMessage(31, timeRangeValue);
        if (stringListValue != null) output.writeMessage(32, stringListValue);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (!key.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, key);
        if (!page.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, page);
        if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, type);
        if (flag) size += CodedOutputByteBufferNano.computeBoolSize(4, flag);
        if (boolValue) size += CodedOutputByteBufferNano.computeBoolSize(11, boolValue);
        if (intValue != 0) size += CodedOutputByteBufferNano.computeInt32Size(12, intValue);
        if (!stringValue.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(15, stringValue);
        if (bytesValue.length > 0) size += CodedOutputByteBufferNano.computeBytesSize(16, bytesValue);
        if (timeRangeValue != null) size += CodedOutputByteBufferNano.computeMessageSize(31, timeRangeValue);
        if (stringListValue != null) size += CodedOutputByteBufferNano.computeMessageSize(32, stringListValue);
        return size;
    }

    @Override
    public PolicyItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: key = input.readString(); break;
                case 18: page = input.readString(); break;
                case 24: type = input.readInt32(); break;
                case 32: flag = input.readBool(); break;
                case 88: boolValue = input.readBool(); break;
                case 96: intValue = input.readInt32(); break;
                case 122: stringValue = input.readString(); break;
                case 130: bytesValue = input.readBytes(); break;
                case 250: timeRangeValue = new TimeRangeValue(); input.readMessage(timeRangeValue); break;
                case 258: stringListValue = new StringListValue(); input.readMessage(stringListValue); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
