/*
 * Downloads an XML configuration over HTTP, parses it into FixIAP entries, and looks for entries
 * whose device text contains the given id. Each match copies three integer settings into static
 * fields of Wc2Activity and reports success; if none matches, a mismatch is reported.
 */
package com.lanmerix.saxXML;

import android.test.AndroidTestCase;

import com.lanmerix.android.wc2.Wc2Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SaxXmlTest extends AndroidTestCase {

	public void testSaxXml(String android_id) throws ParserConfigurationException, SAXException, IOException {

		System.out.println("android_id:"+android_id);
		// access xml
		URL url = new URL("http://www.config-host.example/Service/fixiap_wc2.xml");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.connect();
		InputStream is = conn.getInputStream();

		List<FixIAP> lst = SaxReadxml.saxXml(is);
		boolean device_not_match =true;
		Iterator<FixIAP> it = lst.iterator();
		while (it.hasNext()) {
			FixIAP current = it.next();
				// This is a substring test, so the id only has to appear somewhere in the device
				// text.
				if(current.getDevice().indexOf(android_id)>=0){
					System.out.println("Check Success");
					// A non-numeric value makes parseInt throw NumberFormatException.
					Wc2Activity.getNum_Add 		= Integer.parseInt(current.getNum_Add());
					Wc2Activity.getSlot_Unlock 	= Integer.parseInt(current.getSlot_Unlock());
					Wc2Activity.getNum_Count 	= Integer.parseInt(current.getNum_Count());
					
					device_not_match = false;
					Wc2Activity.ShowGetDataSuccess();
				}
			
		}
		// Runs only after the whole list is checked.
		if(device_not_match) Wc2Activity.DeviceNotMatch();
	}
}
