// Stand-in for the remote-policy SDK's protobuf-nano message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.policy.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;
import java.util.Arrays;

public final class StringListValue extends MessageNano {
    public String[] values = new String[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        for (String value : values) output.writeString(1, value);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        for (String value : values) size += CodedOutputByteBufferNano.computeStringSize(1, value);
        return size;
    }

    @Override
    public StringListValue mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: values = Arrays.copyOf(values, values.length + 1); values[values.length - 1] = input.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
