// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class StrategyConfigProto extends MessageNano {
    public ChannelProto channel;
    private StrategyOptionsProto options;

    public StrategyConfigProto setOptions(StrategyOptionsProto value) {
        options = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (channel != null) output.writeMessage(1, channel);
        if (options != null) output.writeMessage(2, options);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (channel != null) size += CodedOutputByteBufferNano.computeMessageSize(1, channel);
        if (options != null) size += CodedOutputByteBufferNano.computeMessageSize(2, options);
        return size;
    }

    @Override
    public StrategyConfigProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: channel = new ChannelProto(); input.readMessage(channel); break;
                case 18: options = new StrategyOptionsProto(); input.readMessage(options); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
