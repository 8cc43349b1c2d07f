// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class AdTypeConfigProto extends MessageNano {
    public int adType;
    public int interval;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (adType != 0) output.writeInt32(1, adType);
        if (interval != 0) output.writeInt32(2, interval);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (adType != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, adType);
        if (interval != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, interval);
        return size;
    }

    @Override
    public AdTypeConfigProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 8: adType = input.readInt32(); break;
                case 16: interval = input.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
