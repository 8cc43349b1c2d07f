// Stand-in for the remote-policy SDK's protobuf-nano message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.policy.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class TimeRangeValue extends MessageNano {
    public long startMillis;
    public long endMillis;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (startMillis != 0L) output.writeInt64(1, startMillis);
        if (endMillis != 0L) output.writeInt64(2, endMillis);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (startMillis != 0L) size += CodedOutputByteBufferNano.computeInt64Size(1, startMillis);
        if (endMillis != 0L) size += CodedOutputByteBufferNano.computeInt64Size(2, endMillis);
        return size;
    }

    @Override
    public TimeRangeValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 8: startMillis = input.readInt64(); break;
                case 16: endMillis = input.readInt64(); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
