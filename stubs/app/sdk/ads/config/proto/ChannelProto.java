// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ChannelProto extends MessageNano {
    public int type;
    public String slotId = "";
    public int timeout;
    public int priority;
    public int count;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) output.writeInt32(1, type);
        if (!slotId.isEmpty()) output.writeString(2, slotId);
        if (timeout != 0) output.writeInt32(3, timeout);
        if (priority != 0) output.writeInt32(4, priority);
        if (count != 0) output.writeInt32(5, count);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        if (!slotId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, slotId);
        if (timeout != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, timeout);
        if (priority != 0) size += CodedOutputByteBufferNano.computeInt32Size(4, priority);
        if (count != 0) size += CodedOutputByteBufferNano.computeInt32Size(5, count);
        return size;
    }

    @Override
    public ChannelProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 8: type = input.readInt32(); break;
                case 18: slotId = input.readString(); break;
                case 24: timeout = input.readInt32(); break;
                case 32: priority = input.readInt32(); break;
                case 40: count = input.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
