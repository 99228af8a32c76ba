package com.vallator.chibrain.base.utils;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * SM2 (curve sm2p256v1) encryption of passwords before they are sent to the server.
 * The ciphertext is C1C3C2 as hex; C1 is the uncompressed point and keeps its leading "04".
 */
public class SM2Utils {

    /**
     * The server's public key: uncompressed point, "04" + X + Y, hex. Its private key is the one in
     * stubs/backend/seed.json (the local backend stand-in); the real server needs its own pair here.
     */
    public static String pubKey = "0421f8d2c02fc4b828448b114573a09fe2d782058f1f00d4986520ead7554f8fb9"
            + "efc5faea193aca36229a9528f4c2fe88358c278ece1bff934a8cd7cc1064a64d";

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /** Encrypts UTF-8 plainText with the public key (hex, with or without the "04" prefix). */
    public static String encrypt(String publicKeyHex, String plainText) {
        String hex = publicKeyHex.length() == 128 ? "04" + publicKeyHex : publicKeyHex;
        ECPublicKeyParameters key =
                new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Hex.decode(hex)), DOMAIN);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
        byte[] in = plainText.getBytes(StandardCharsets.UTF_8);
        try {
            return Hex.toHexString(engine.processBlock(in, 0, in.length));
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException("SM2 encryption failed", e);
        }
    }
}
