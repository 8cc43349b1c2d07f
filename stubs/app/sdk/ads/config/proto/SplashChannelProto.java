// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;
import java.util.Arrays;

public final class SplashChannelProto extends MessageNano {
    public int status;
    public String key = "";
    public int timeout;
    public StrategyConfigProto[] strategies = new StrategyConfigProto[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (status != 0) output.writeInt32(1, status);
        if (!key.isEmpty()) output.writeString(2, key);
        if (timeout != 0) output.writeInt32(3, timeout);
        for (StrategyConfigProto item : strategies) output.writeMessage(4, item);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (status != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, status);
        if (!key.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, key);
        if (timeout != 0) size += CodedOutputByteBufferNano.computeInt32Size(3, timeout);
        for (StrategyConfigProto item : strategies) size += CodedOutputByteBufferNano.computeMessageSize(4, item);
        return size;
    }

    @Override
    public SplashChannelProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 8: status = input.readInt32(); break;
                case 18: key = input.readString(); break;
                case 24: timeout = input.readInt32(); break;
                case 34: {
                    StrategyConfigProto item = new StrategyConfigProto();
                    input.readMessage(item);
                    strategies = Arrays.copyOf(strategies, strategies.length + 1);
                    strategies[strategies.length - 1] = item;
                    break;
                }
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
