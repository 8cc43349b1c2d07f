// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class StrategyOptionsProto extends MessageNano {
    public ToggleOptionProto toggle;
    public ExtraOptionProto extra;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (toggle != null) output.writeMessage(1, toggle);
        if (extra != null) output.writeMessage(2, extra);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (toggle != null) size += CodedOutputByteBufferNano.computeMessageSize(1, toggle);
        if (extra != null) size += CodedOutputByteBufferNano.computeMessageSize(2, extra);
        return size;
    }

    @Override
    public StrategyOptionsProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: toggle = new ToggleOptionProto(); input.readMessage(toggle); break;
                case 18: extra = new ExtraOptionProto(); input.readMessage(extra); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
