// Stand-in for the platform's document service (an OpenOffice-based converter farm): converters
// convert<SRC>2<DST> on a named document server, and the merge of OpenOffice user fields into a form.
package valdator.stubs.platform.services;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.metadata.TikaCoreProperties;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.sax.BodyContentHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import valdator.stubs.platform.PlatformCall;
import valdator.stubs.platform.PlatformStore.StoredObject;
import valdator.stubs.platform.Wire;

/**
 * Request: serverName, converterName, fileName, content (byte[]); for the form merge variableNames and
 * variableValues (String[]). Answer: content. The server is the DocumentServerObject
 * /valdator/roi/Administration/DocumentServer/&lt;serverName&gt;; its CONVERTERS name what it runs.
 */
public class DocumentService {

	public static final String FIELD_PREFIX = "com.sun.star.text.fieldmaster.User.";

	private static StoredObject server(PlatformCall call) throws Exception {
		String name = (String)call.get("serverName", String.class);
		StoredObject s = call.getStore().getObjectByPath("/valdator/roi/Administration/DocumentServer/" + name);
		if (s == null) {
			throw new Exception("unknown document server " + name);
		}
		return s;
	}

	/** TXT: the text Tika extracts; PDF: a PDF of that text; HTML: a zip with one HTML page of it. */
	public Map<String, Object> convertFile(PlatformCall call) throws Exception {
		String converter = (String)call.get("converterName", String.class);
		Object known = server(call).getAttribute("CONVERTERS");
		if (!(known instanceof String[]) || !Arrays.asList((String[])known).contains(converter)) {
			throw new Exception("unknown converter " + converter);
		}
		// The source and target formats come only from the converter name (convertDOC2PDF gives
		// DOC and PDF), and every output is rebuilt from the plain text Tika extracts, so unlike
		// an OpenOffice conversion the source's layout, fonts and images are lost.
		String src = converter.substring("convert".length(), converter.lastIndexOf('2'));
		String dst = converter.substring(converter.lastIndexOf('2') + 1);
		String text = extractText((byte[])call.get("content", byte[].class), "document." + src.toLowerCase());
		byte[] out;
		if (dst.equals("TXT")) {
			out = text.getBytes("UTF-8");
		} else if (dst.equals("PDF")) {
			out = toPdf(text);
		} else if (dst.equals("HTML")) {
			out = toHtmlZip(text, baseName((String)call.get("fileName", String.class)));
		} else {
			throw new Exception("unknown target " + dst);
		}
		return Wire.map("content", out);
	}

	/** Fills the user fields named by variableNames (com.sun.star.text.fieldmaster.User.NAME) in the .sxw/.odt zip. */
	public Map<String, Object> generateFormDocument(PlatformCall call) throws Exception {
		server(call);
		String[] names = (String[])call.get("variableNames", String[].class);
		String[] values = (String[])call.get("variableValues", String[].class);
		byte[] in = (byte[])call.get("content", byte[].class);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(in));
		boolean found = false;
		for (ZipEntry e; (e = zis.getNextEntry()) != null;) {
			byte[] data = zis.readAllBytes();
			if (e.getName().equals("content.xml")) {
				data = fillFields(data, names, values);
				found = true;
			}
			ZipEntry n = new ZipEntry(e.getName());
			if (e.getName().equals("mimetype")) {
				CRC32 crc = new CRC32();
				crc.update(data);
				n.setMethod(ZipEntry.STORED);
				n.setSize(data.length);
				n.setCrc(crc.getValue());
			}
			zos.putNextEntry(n);
			zos.write(data);
			zos.closeEntry();
		}
		zos.close();
		if (!found) {
			throw new Exception("not an OpenOffice document: no content.xml");
		}
		return Wire.map("content", bos.toByteArray());
	}

	private static byte[] fillFields(byte[] xml, String[] names, String[] values) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		NodeList all = doc.getElementsByTagNameNS("*", "*");
		for (int v = 0; v < names.length; v++) {
			if (!names[v].startsWith(FIELD_PREFIX)) {
				throw new Exception("not a user field: " + names[v]);
			}
			String field = names[v].substring(FIELD_PREFIX.length());
			boolean declared = false;
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element)all.item(i);
				String ns = e.getNamespaceURI();
				if (!field.equals(e.getAttributeNS(ns, "name"))) {
					continue;
				}
				if ("user-field-decl".equals(e.getLocalName())) {
					e.setAttributeNS(ns, e.getPrefix() + ":value-type", "string");
					e.setAttributeNS(ns, e.getPrefix() + ":string-value", values[v]);
					declared = true;
				} else if ("user-field-get".equals(e.getLocalName())) {
					e.setTextContent(values[v]);
				}
			}
			if (!declared) {
				throw new Exception("no user field " + field + " in the document");
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(bos));
		return bos.toByteArray();
	}

	/** The text of a document (Tika, type detected from content and name). */
	public static String extractText(byte[] content, String name) throws Exception {
		if (content == null) {
			throw new Exception("no content");
		}
		BodyContentHandler handler = new BodyContentHandler(-1);
		Metadata md = new Metadata();
		md.set(TikaCoreProperties.RESOURCE_NAME_KEY, name);
		InputStream in = new ByteArrayInputStream(content);
		new AutoDetectParser().parse(in, handler, md, new ParseContext());
		return handler.toString();
	}

	private static String baseName(String fileName) {
		String n = fileName == null ? "document" : fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		return n.indexOf('.') > 0 ? n.substring(0, n.lastIndexOf('.')) : n;
	}

	private static byte[] toPdf(String text) throws Exception {
		// Unlike an OpenOffice PDF export, this PDF is plain Helvetica text at 10 points, cut
		// every 95 characters, with 55 lines on each A4 page, and any character Helvetica cannot
		// encode is printed as '?'.
		PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		PDDocument doc = new PDDocument();
		try {
			StringBuilder lines = new StringBuilder();
			for (String line : text.replace("\r", "").replace("\t", "    ").split("\n", -1)) {
				StringBuilder l = new StringBuilder();
				for (char c : line.toCharArray()) {
					try {
						font.encode(String.valueOf(c));
						l.append(c);
					} catch (IllegalArgumentException e) {
						l.append('?');
					}
					if (l.length() == 95) {
						lines.append(l).append('\n');
						l.setLength(0);
					}
				}
				lines.append(l).append('\n');
			}
			String[] all = lines.toString().split("\n", -1);
			for (int start = 0; start == 0 || start < all.length - 1; start += 55) {
				PDPage page = new PDPage(PDRectangle.A4);
				doc.addPage(page);
				PDPageContentStream cs = new PDPageContentStream(doc, page);
				cs.beginText();
				cs.setFont(font, 10);
				cs.setLeading(14);
				cs.newLineAtOffset(50, 800);
				for (int i = start; i < Math.min(start + 55, all.length); i++) {
					cs.showText(all[i]);
					cs.newLine();
				}
				cs.endText();
				cs.close();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			doc.save(bos);
			return bos.toByteArray();
		} finally {
			doc.close();
		}
	}

	/**
	 * The HTML answer is a zip with a single <name>.html page that holds the escaped text in a pre
	 * block, not a converted HTML layout of the document.
	 */
	private static byte[] toHtmlZip(String text, String name) throws Exception {
		String html = "<html><head><meta charset=\"UTF-8\"><title>" + escape(name) + "</title></head><body><pre>"
				+ escape(text) + "</pre></body></html>\n";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		zos.putNextEntry(new ZipEntry(name + ".html"));
		zos.write(html.getBytes("UTF-8"));
		zos.closeEntry();
		zos.close();
		return bos.toByteArray();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
