/*
 * Walks every network interface, skips those that report no hardware address, and returns each
 * remaining address once, in the order the interfaces are first enumerated; with none left the
 * array is empty.
 */
package valdator.clientexecute.client.common;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * The MAC addresses of this machine's network interfaces, written as on Windows (00-1A-2B-3C-4D-5E).
 */
public class MacAddressTools {

	public String[] getMacAddresses() throws Exception {
		ArrayList list = new ArrayList();
		Enumeration nis = NetworkInterface.getNetworkInterfaces();
		while (nis != null && nis.hasMoreElements()) {
			byte[] mac = ((NetworkInterface) nis.nextElement()).getHardwareAddress();
			if (mac == null || mac.length == 0) continue;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mac.length; i++) {
				// %02X on a byte prints its unsigned value as two digits, so the bytes 0x00, 0x1A,
				// 0xAB become "00-1A-AB"; a hyphen goes before every byte except the first.
				sb.append((i > 0 ? "-" : "") + String.format("%02X", mac[i]));
			}
			// Interfaces that share one address add it only once, so the first interface that has
			// it decides its position.
			if (!list.contains(sb.toString())) list.add(sb.toString());
		}
		return (String[]) list.toArray(new String[list.size()]);
	}
}
