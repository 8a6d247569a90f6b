/*
 * Holds the RSA public exponent and modulus used to encrypt the login block.
 */
import java.math.BigInteger;

/**
 * The key pair of the login block: the public exponent and modulus the login block is encrypted with.
 */
public final class RsaKeys {

    static BigInteger rsaExponent;
    static BigInteger rsaModulus;
}
