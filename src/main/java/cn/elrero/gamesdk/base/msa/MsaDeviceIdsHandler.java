package cn.elrero.gamesdk.base.msa;

/**
 * Holds the device's OAID (MSA device ids), "" until it is known.
 */
public class MsaDeviceIdsHandler {

    public static String oaid = "";

    public static String getOaid() {
        return oaid;
    }
}
