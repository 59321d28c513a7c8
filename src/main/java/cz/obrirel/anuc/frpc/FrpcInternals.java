package cz.obrirel.anuc.frpc;

/**
 * Constants of the FastRPC binary protocol.
 */
public final class FrpcInternals {

    /**
     * Header opening every FastRPC message: magic 0xCA 0x11, then protocol version 2.1.
     */
    public static final byte[] MAGIC_NUMBER = {(byte) 0xCA, 0x11, 0x02, 0x01};

    /**
     * Constants only; it is never instantiated.
     */
    private FrpcInternals() {
    }
}
