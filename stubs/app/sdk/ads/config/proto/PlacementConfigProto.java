// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;
import java.util.Arrays;

public final class PlacementConfigProto extends MessageNano {
    public int status;
    public String appId = "";
    public AdTypeConfigProto[] adTypeConfigs = new AdTypeConfigProto[0];
    private BannerConfigProto bannerConfig;

    public PlacementConfigProto setBannerConfig(BannerConfigProto value) {
        bannerConfig = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (status != 0) output.writeInt32(1, status);
        if (!appId.isEmpty()) output.writeString(2, appId);
        for (AdTypeConfigProto item : adTypeConfigs) output.writeMessage(3, item);
        if (bannerConfig != null) output.writeMessage(4, bannerConfig);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (status != 0) size += CodedOutputByteBufferNano.computeInt32Size(1, status);
        if (!appId.isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(2, appId);
        for (AdTypeConfigProto item : adTypeConfigs) size += CodedOutputByteBufferNano.computeMessageSize(3, item);
        if (bannerConfig != null) size += CodedOutputByteBufferNano.computeMessageSize(4, bannerConfig);
        return size;
    }

    @Override
    public PlacementConfigProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 8: status = input.readInt32(); break;
                case 18: appId = input.readString(); break;
                case 26: {
                    AdTypeConfigProto item = new AdTypeConfigProto();
                    input.readMessage(item);
                    adTypeConfigs = Arrays.copyOf(adTypeConfigs, adTypeConfigs.length + 1);
                    adTypeConfigs[adTypeConfigs.length - 1] = item;
                    break;
                }
                case 34: bannerConfig = new BannerConfigProto(); input.readMessage(bannerConfig); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
