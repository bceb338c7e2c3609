// Stand-in for the pass-guard SDK's obfuscated DER reader (a.a.a.s), which no registry serves: reads
// one DER SEQUENCE of INTEGERs, as a PKCS#1 RSA public key is written.
package a.a.a;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public final class s {
    private final List<BigInteger> integers;

    private s(List<BigInteger> integers) {
        this.integers = integers;
    }

    public List<BigInteger> integers() {
        return integers;
    }

    public static s a(byte[] der) throws IOException {
        int[] pos = {0};
        if (der == null || der.length < 2 || der[pos[0]++] != 0x30) {
            throw new IOException("not a DER sequence");
        }
        int end = length(der, pos) + pos[0];
        if (end > der.length) {
            throw new IOException("truncated DER sequence");
        }
        List<BigInteger> ints = new ArrayList<BigInteger>();
        while (pos[0] < end) {
            if (der[pos[0]++] != 0x02) {
                throw new IOException("DER sequence holds a non-integer");
            }
            int len = length(der, pos);
            if (len <= 0 || pos[0] + len > end) {
                throw new IOException("bad DER integer");
            }
            byte[] v = new byte[len];
            System.arraycopy(der, pos[0], v, 0, len);
            ints.add(new BigInteger(v));
            pos[0] += len;
        }
        return new s(ints);
    }

    private static int length(byte[] der, int[] pos) throws IOException {
        if (pos[0] >= der.length) {
            throw new IOException("truncated DER length");
        }
        int b = der[pos[0]++] & 0xff;
        if (b < 0x80) {
            return b;
        }
        int n = b & 0x7f;
        if (n == 0 || n > 4 || pos[0] + n > der.length) {
            throw new IOException("bad DER length");
        }
        int len = 0;
        for (int i = 0; i < n; i++) {
            len = (len << 8) | (der[pos[0]++] & 0xff);
        }
        return len;
    }
}
