// Stand-in for the remote-policy SDK's protobuf-nano message (the SDK cannot be had here): hand-written
// javanano-style class with the fields the app fills, serialised for real through MessageNano.
package app.sdk.policy.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

public final class PolicyBundle extends MessageNano {
    public long version;
    public PolicyItem[] items = new PolicyItem[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (version != 0L) output.writeInt64(1, version);
        for (PolicyItem item : items) output.writeMessage(2, item);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (version != 0L) size += CodedOutputByteBufferNano.computeInt64Size(1, version);
        for (PolicyItem item : items) size += CodedOutputByteBufferNano.computeMessageSize(2, item);
        return size;
    }

    @Override
    public PolicyBundle mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 8: version = input.readInt64(); break;
                case 18: {
                    PolicyItem item = new PolicyItem();
                    input.readMessage(item);
                    PolicyItem[] grown = java.util.Arrays.copyOf(items, items.length + 1);
                    grown[items.length] = item;
                    items = grown;
                    break;
                }
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
