// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class ExtraOptionProto extends MessageNano {
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    }

    @Override
    protected int computeSerializedSize() {
        return 0;
    }

    @Override
    public ExtraOptionProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
