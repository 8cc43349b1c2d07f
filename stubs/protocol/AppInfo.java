// Stand-in for the cloud virus-check service's protobuf-nano message (its .proto cannot be had here):
// hand-written javanano-style class with the fields the app fills, serialised for real through MessageNano.
package protocol;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

/** One installed app as the check sees it. A package may have no version name, so null is written as unset. */
public final class AppInfo extends MessageNano {
    public String packageName = "";
    public String versionName = "";
    public String signature = "";

    private static boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (isSet(packageName)) output.writeString(1, packageName);
        if (isSet(versionName)) output.writeString(2, versionName);
        if (isSet(signature)) output.writeString(3, signature);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (isSet(packageName)) size += CodedOutputByteBufferNano.computeStringSize(1, packageName);
        if (isSet(versionName)) size += CodedOutputByteBufferNano.computeStringSize(2, versionName);
        if (isSet(signature)) size += CodedOutputByteBufferNano.computeStringSize(3, signature);
        return size;
    }

    @Override
    public AppInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: packageName = input.readString(); break;
                case 18: versionName = input.readString(); break;
                case 26: signature = input.readString(); break;
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
