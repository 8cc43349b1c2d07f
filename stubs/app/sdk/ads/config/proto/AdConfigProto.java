// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;
import java.util.Arrays;

/**
 * Unlike javanano-generated messages, this class has no static parseFrom or clear(), so parse with
 * MessageNano.mergeFrom(new AdConfigProto(), bytes).
 */
public final class AdConfigProto extends MessageNano {
    public int type;
    public int version;
    public String packageName = "";
    public PlacementConfigProto[] placements = new PlacementConfigProto[0];
    public SplashChannelProto[] splashChannels = new SplashChannelProto[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) output.writeInt32(1, type);
        if (version != 0) output.writeInt32(2, version);
        if (!packageName.isEmpty()) output.writeString(3, packageName);
        for (PlacementConfigProto item : placements) output.writeMessage(4, item);
        for (SplashChannelProto item : splashChannels) output.writeMessage(5, item);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (type != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        if (version != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, version);
        if (!packageName.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(3, packageName);
        for (PlacementConfigProto item : placements) size += CodedOutputByteBufferNano.computeMessageSize(4, item);
        for (SplashChannelProto item : splashChannels) size += CodedOutputByteBufferNano.computeMessageSize(5, item);
        return size;
    }

    @Override
    public AdConfigProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 8: type = input.readInt32(); break;
                case 16: version = input.readInt32(); break;
                case 26: packageName = input.readString(); break;
                case 34: {
                    PlacementConfigProto item = new PlacementConfigProto();
                    input.readMessage(item);
                    placements = Arrays.copyOf(placements, placements.length + 1);
                    placements[placements.length - 1] = item;
                    break;
                }
                case 42: {
                    SplashChannelProto item = new SplashChannelProto();
                    input.readMessage(item);
                    splashChannels = Arrays.copyOf(splashChannels, splashChannels.length + 1);
                    splashChannels[splashChannels.length - 1] = item;
                    break;
                }
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
