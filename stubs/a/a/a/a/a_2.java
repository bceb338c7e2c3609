// Stand-in for the pass-guard SDK's obfuscated RSA public key (a.a.a.a.a_2), which no registry
// serves: the modulus (a()) and public exponent (d()) of a PKCS#1 key read by a.a.a.s.
package a.a.a.a;

import a.a.a.s;

import java.io.IOException;
import java.math.BigInteger;

public final class a_2 {
    private final BigInteger modulus;
    private final BigInteger exponent;

    private a_2(BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public static a_2 a(s sequence) throws IOException {
        if (sequence.integers().size() != 2) {
            throw new IOException("an RSA public key holds two integers");
        }
        return new a_2(sequence.integers().get(0), sequence.integers().get(1));
    }

    public BigInteger a() {
        return modulus;
    }

    public BigInteger d() {
        return exponent;
    }
}
