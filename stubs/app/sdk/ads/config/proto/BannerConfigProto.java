// Stand-in for the ad SDK's protobuf-nano configuration message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.ads.config.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;
import java.util.Arrays;

public final class BannerConfigProto extends MessageNano {
    public int[] values = new int[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        for (int value : values) output.writeInt32(1, value);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        for (int value : values) size += CodedOutputByteBufferNano.computeInt32Size(1, value);
        return size;
    }

    @Override
    public BannerConfigProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                // Only unpacked values (tag 8) are read; javanano-generated code also reads packed
                // ones (tag 10), which this stub skips as unknown.
                case 8: values = Arrays.copyOf(values, values.length + 1); values[values.length - 1] = input.readInt32(); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
