// Stand-in for the app's backend, used for local runs and tests (not the real server):
// SM2 (sm2p256v1, C1C3C2) decryption of the passwords the app encrypts with SM2Utils.encrypt.
package stub.backend;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

final class Sm2 {
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /** The public key (hex "04" + X + Y) that belongs to a private key (hex). */
    static String publicKey(String privateKeyHex) {
        return Hex.toHexString(CURVE.getG().multiply(new BigInteger(privateKeyHex, 16)).normalize().getEncoded(false));
    }

    /** Decrypts hex ciphertext; C1 may carry its "04" prefix or not. Throws Api.Fail when it cannot. */
    static String decrypt(String privateKeyHex, String cipherHex) {
        if (Api.empty(cipherHex)) throw new Api.Fail("密码不能为空");
        try {
            return decrypt0(privateKeyHex, cipherHex);
        } catch (Exception first) {
            try {
                return decrypt0(privateKeyHex, "04" + cipherHex);
            } catch (Exception e) {
                throw new Api.Fail("密码解密失败");
            }
        }
    }

    private static String decrypt0(String privateKeyHex, String cipherHex) throws Exception {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, new ECPrivateKeyParameters(new BigInteger(privateKeyHex, 16), DOMAIN));
        byte[] in = Hex.decode(cipherHex);
        return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
    }
}
