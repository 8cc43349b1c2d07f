// Stand-in for the cloud virus-check service's protobuf-nano message (its .proto cannot be had here):
// hand-written javanano-style class, serialised for real through MessageNano.
package protocol;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.IOException;

/** The apps that the service found on its list, out of those sent. */
public final class VirusResponse extends MessageNano {
    public AppInfo[] apps = new AppInfo[0];

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        for (AppInfo app : apps) output.writeMessage(1, app);
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        for (AppInfo app : apps) size += CodedOutputByteBufferNano.computeMessageSize(1, app);
        return size;
    }

    @Override
    public VirusResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                case 10: {
                    AppInfo app = new AppInfo();
                    input.readMessage(app);
                    AppInfo[] grown = java.util.Arrays.copyOf(apps, apps.length + 1);
                    grown[apps.length] = app;
                    apps = grown;
                    break;
                }
                default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
            }
        }
    }
}
