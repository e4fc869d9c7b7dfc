/*
 * Logs in to a remote web service, builds a MetaDb from the returned session id, and then drives a
 * long fixed sequence of conversions through one DocumentServiceWSUtils helper. Each conversion
 * reads a sample file from a local test directory and writes its result into a result
 * subdirectory. A last step fills a form document from a table of named field values and prints
 * the total run time. The login response, the MetaDb and the single helper instance are shared by
 * every step, and the steps run strictly in the order written. Any Throwable from any step ends
 * the run at once: its stack trace goes to standard error, and all later steps and the timing line
 * are skipped.
 */
package valdator.documentservice.client.test;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.documentservice.client.common.DocumentServiceWSUtils;

import java.io.File;
import java.util.Hashtable;

/**
 * Holds only the static entry point and declares no fields, so all state lives in locals of main.
 */
public class TestDocumentService {

  /**
   * Command-line arguments are ignored. The host, credentials, server name and every file path are
   * written into the code, so changing the test set means editing the calls below. The method
   * returns normally even when a step fails, because the catch at the end prints the Throwable and
   * does not rethrow it.
   */
  public static void main(String[] args) {
    // One try block spans the whole run rather than one per conversion. The first step that throws
    // therefore skips every later conversion, the form document step and the timing output. The
    // console shows how far the run got only through the last printed step label.
    try {
      // System.currentTimeMillis reads wall-clock time, so a change to the system clock during a
      // long run would shift the printed duration.
      long start = System.currentTimeMillis();
      // The same endpoint URL text appears again below as the webServiceUrl parameter of the
      // environment. The two literals are separate, so pointing the run at another host means
      // editing both.
      DynaWebservicesCall dynaCall = new DynaWebservicesCall(
          "http://10.0.0.6/dynawebservices/call");
      // Only the user name and password are set on the request bean, so any other login fields
      // keep whatever defaults the bean gives them.
      LoginRequestBean request = new LoginRequestBean();
      request.setUserName("testuser");
      request.setPassWord("PASSWORD");
      // login is called with null as its first argument. The response supplies both the connected
      // flag and the session id that every later call depends on. If login throws, control jumps
      // straight to the catch and nothing else runs.
      LoginResponseBean response = dynaCall.login(null, request);
      // The connected flag is only printed; no code branches on it, so the run goes on to build
      // the MetaDb with whatever session id the response holds. This line goes to System.err while
      // the step labels go to System.out, so on a console the two streams may appear interleaved
      // out of order.
      System.err.println("We are connected ? " + response.getConnected()
          + ", sessionId: " + response.getWsSessionId());

      // The environment is a bag of named parameters. It is handed to the MetaDb in a single call
      // below, so both parameters are set before that call.
      MetaDbEnvironment env = new MetaDbEnvironment();
      // This ties the MetaDb to the session opened by the login above. That is why the login comes
      // first: the session id exists only once the response has been returned.
      env.setParameter("wsSessionId", response.getWsSessionId());
      // The same URL literal as the login endpoint, repeated here.
      env.setParameter("webServiceUrl",
          "http://10.0.0.6/dynawebservices/call");
      // One MetaDb instance is created and passed to every convertFile call and to
      // generateFormDocument, so all steps run against the same session and URL set in the
      // environment above.
      MetaDb metaDb = MetaDb.getInstance(env);

      // A single helper instance is reused for all steps. Apart from the MetaDb it is the only
      // object the steps share.
      DocumentServiceWSUtils docWSUtils = new DocumentServiceWSUtils();
      // Both variables start as null and are reassigned just before each call, so each call sees
      // only the paths set in its own block. Declaring them once keeps every step block in the
      // same shape.
      File inputFile = null;
      File outputFile = null;

      // Every step block has the same four parts: a label on standard output, the input file, the
      // output file, and a convertFile call whose operation name is convert, then the source
      // extension, then 2, then the target. The label is printed before the call, so when a step
      // throws, the last label on standard output names the conversion that failed.
      System.out.println("DOC 2 HTML");
      // In a Java string literal each doubled backslash is one backslash, so this names
      // c:\temp\testdoc\test.doc on disk. Constructing a File does not check that the file exists,
      // so a missing sample is not detected at this point.
      inputFile = new File("c:\\temp\\testdoc\\test.doc");
      // HTML results are written to .zip files, while PDF and TXT results keep .pdf and .txt
      // names. The one HTML result given a .html name is the PDF source further down. Every result
      // goes into the result subdirectory beneath the inputs.
      outputFile = new File("c:\\temp\\testdoc\\result\\doc2html.zip");
      // The arguments are, in order: the shared MetaDb, the server name, the operation name, the
      // source file and the destination file. The server name is DEFAULTSERVER in this call and in
      // every other call of the run.
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOC2HTML",
          inputFile, outputFile);

      // Same .doc input as the step above, now with a PDF target. Most sources in this run are
      // handled in the target order HTML, PDF, TXT, and sources with fewer targets keep that
      // relative order.
      System.out.println("DOC 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.doc");
      outputFile = new File("c:\\temp\\testdoc\\result\\doc2pdf.pdf");
      // The output name follows the source extension, then 2, then the target, so this call writes
      // doc2pdf.pdf; the pattern keeps results of different steps apart in the one result
      // directory.
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOC2PDF",
          inputFile, outputFile);

      System.out.println("DOC 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.doc");
      outputFile = new File("c:\\temp\\testdoc\\result\\doc2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOC2TXT",
          inputFile, outputFile);

      // The .dot sample goes through the same three targets as .doc. It reads test.dot and writes
      // dot2html.zip, dot2pdf.pdf and dot2txt.txt.
      System.out.println("DOT 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.dot");
      outputFile = new File("c:\\temp\\testdoc\\result\\dot2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOT2HTML",
          inputFile, outputFile);

      System.out.println("DOT 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.dot");
      outputFile = new File("c:\\temp\\testdoc\\result\\dot2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOT2PDF",
          inputFile, outputFile);

      System.out.println("DOT 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.dot");
      outputFile = new File("c:\\temp\\testdoc\\result\\dot2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOT2TXT",
          inputFile, outputFile);

      // Four sources with the extensions docx, dotx, docm and dotm follow. Each has HTML, PDF and
      // TXT steps, making twelve calls, all reading from the same testdoc directory.
      System.out.println("DOCX 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.docx");
      outputFile = new File("c:\\temp\\testdoc\\result\\docx2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOCX2HTML",
          inputFile, outputFile);

      System.out.println("DOCX 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.docx");
      outputFile = new File("c:\\temp\\testdoc\\result\\docx2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOCX2PDF",
          inputFile, outputFile);

      System.out.println("DOCX 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.docx");
      outputFile = new File("c:\\temp\\testdoc\\result\\docx2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOCX2TXT",
          inputFile, outputFile);

      // The .dotx sample reuses the three-target pattern. Only the extension in the input name,
      // the output names and the operation names change from the .docx block above.
      System.out.println("DOTX 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.dotx");
      outputFile = new File("c:\\temp\\testdoc\\result\\dotx2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOTX2HTML",
          inputFile, outputFile);

      System.out.println("DOTX 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.dotx");
      outputFile = new File("c:\\temp\\testdoc\\result\\dotx2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOTX2PDF",
          inputFile, outputFile);

      System.out.println("DOTX 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.dotx");
      outputFile = new File("c:\\temp\\testdoc\\result\\dotx2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOTX2TXT",
          inputFile, outputFile);

      // The .docm steps follow; test.docm must sit next to the other samples, because every input
      // here is read from the same directory.
      System.out.println("DOCM 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.docm");
      outputFile = new File("c:\\temp\\testdoc\\result\\docm2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOCM2HTML",
          inputFile, outputFile);

      System.out.println("DOCM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.docm");
      outputFile = new File("c:\\temp\\testdoc\\result\\docm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOCM2PDF",
          inputFile, outputFile);

      System.out.println("DOCM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.docm");
      outputFile = new File("c:\\temp\\testdoc\\result\\docm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOCM2TXT",
          inputFile, outputFile);

      // The last of the four sources started with .docx; the .dotm sample gets HTML, PDF and TXT
      // results like the others.
      System.out.println("DOTM 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.dotm");
      outputFile = new File("c:\\temp\\testdoc\\result\\dotm2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOTM2HTML",
          inputFile, outputFile);

      System.out.println("DOTM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.dotm");
      outputFile = new File("c:\\temp\\testdoc\\result\\dotm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOTM2PDF",
          inputFile, outputFile);

      System.out.println("DOTM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.dotm");
      outputFile = new File("c:\\temp\\testdoc\\result\\dotm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertDOTM2TXT",
          inputFile, outputFile);

      // The extensions xls, xlt and xla come next, three targets each, nine calls in all, with
      // operation names such as convertXLS2HTML following the same naming pattern.
      System.out.println("XLS 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.xls");
      outputFile = new File("c:\\temp\\testdoc\\result\\xls2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLS2HTML",
          inputFile, outputFile);

      System.out.println("XLS 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xls");
      outputFile = new File("c:\\temp\\testdoc\\result\\xls2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLS2PDF",
          inputFile, outputFile);

      System.out.println("XLS 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xls");
      outputFile = new File("c:\\temp\\testdoc\\result\\xls2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLS2TXT",
          inputFile, outputFile);

      // The .xlt sample; its HTML result goes to xlt2html.zip like the other HTML targets.
      System.out.println("XLT 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.xlt");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlt2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLT2HTML",
          inputFile, outputFile);

      System.out.println("XLT 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xlt");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlt2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLT2PDF",
          inputFile, outputFile);

      System.out.println("XLT 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xlt");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlt2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLT2TXT",
          inputFile, outputFile);

      // The .xla sample gets all three targets like the two sources before it.
      System.out.println("XLA 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.xla");
      outputFile = new File("c:\\temp\\testdoc\\result\\xla2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLA2HTML",
          inputFile, outputFile);

      System.out.println("XLA 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xla");
      outputFile = new File("c:\\temp\\testdoc\\result\\xla2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLA2PDF",
          inputFile, outputFile);

      System.out.println("XLA 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xla");
      outputFile = new File("c:\\temp\\testdoc\\result\\xla2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLA2TXT",
          inputFile, outputFile);

      // Five more sources follow, with the extensions xlsx, xlsb, xltx, xlsm and xltm. Each has
      // the three targets, giving fifteen calls.
      System.out.println("XLSX 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsx");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsx2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSX2HTML",
          inputFile, outputFile);

      System.out.println("XLSX 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsx");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsx2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSX2PDF",
          inputFile, outputFile);

      System.out.println("XLSX 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsx");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsx2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSX2TXT",
          inputFile, outputFile);

      // The .xlsb sample gets the same three targets; its block differs from its neighbours only
      // in the extension used in every name.
      System.out.println("XLSB 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsb");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsb2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSB2HTML",
          inputFile, outputFile);

      System.out.println("XLSB 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsb");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsb2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSB2PDF",
          inputFile, outputFile);

      System.out.println("XLSB 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsb");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsb2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSB2TXT",
          inputFile, outputFile);

      System.out.println("XLTX 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.xltx");
      outputFile = new File("c:\\temp\\testdoc\\result\\xltx2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLTX2HTML",
          inputFile, outputFile);

      System.out.println("XLTX 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xltx");
      outputFile = new File("c:\\temp\\testdoc\\result\\xltx2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLTX2PDF",
          inputFile, outputFile);

      System.out.println("XLTX 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xltx");
      outputFile = new File("c:\\temp\\testdoc\\result\\xltx2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLTX2TXT",
          inputFile, outputFile);

      System.out.println("XLSM 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsm");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsm2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSM2HTML",
          inputFile, outputFile);

      System.out.println("XLSM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsm");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSM2PDF",
          inputFile, outputFile);

      System.out.println("XLSM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xlsm");
      outputFile = new File("c:\\temp\\testdoc\\result\\xlsm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLSM2TXT",
          inputFile, outputFile);

      System.out.println("XLTM 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.xltm");
      outputFile = new File("c:\\temp\\testdoc\\result\\xltm2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLTM2HTML",
          inputFile, outputFile);

      System.out.println("XLTM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xltm");
      outputFile = new File("c:\\temp\\testdoc\\result\\xltm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLTM2PDF",
          inputFile, outputFile);

      System.out.println("XLTM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xltm");
      outputFile = new File("c:\\temp\\testdoc\\result\\xltm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXLTM2TXT",
          inputFile, outputFile);

      // The extensions ppt, pps and pot follow, three targets each, nine calls.
      System.out.println("PPT 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.ppt");
      outputFile = new File("c:\\temp\\testdoc\\result\\ppt2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPT2HTML",
          inputFile, outputFile);

      System.out.println("PPT 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.ppt");
      outputFile = new File("c:\\temp\\testdoc\\result\\ppt2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPT2PDF",
          inputFile, outputFile);

      System.out.println("PPT 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.ppt");
      outputFile = new File("c:\\temp\\testdoc\\result\\ppt2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPT2TXT",
          inputFile, outputFile);

      System.out.println("PPS 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.pps");
      outputFile = new File("c:\\temp\\testdoc\\result\\pps2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPS2HTML",
          inputFile, outputFile);

      System.out.println("PPS 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.pps");
      outputFile = new File("c:\\temp\\testdoc\\result\\pps2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPS2PDF",
          inputFile, outputFile);

      System.out.println("PPS 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.pps");
      outputFile = new File("c:\\temp\\testdoc\\result\\pps2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPS2TXT",
          inputFile, outputFile);

      System.out.println("POT 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.pot");
      outputFile = new File("c:\\temp\\testdoc\\result\\pot2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOT2HTML",
          inputFile, outputFile);

      System.out.println("POT 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.pot");
      outputFile = new File("c:\\temp\\testdoc\\result\\pot2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOT2PDF",
          inputFile, outputFile);

      System.out.println("POT 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.pot");
      outputFile = new File("c:\\temp\\testdoc\\result\\pot2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOT2TXT",
          inputFile, outputFile);

      // The extensions pptx, potx, pptm and potm follow, three targets each, twelve calls.
      System.out.println("PPTX 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.pptx");
      outputFile = new File("c:\\temp\\testdoc\\result\\pptx2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPTX2HTML",
          inputFile, outputFile);

      System.out.println("PPTX 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.pptx");
      outputFile = new File("c:\\temp\\testdoc\\result\\pptx2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPTX2PDF",
          inputFile, outputFile);

      System.out.println("PPTX 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.pptx");
      outputFile = new File("c:\\temp\\testdoc\\result\\pptx2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPTX2TXT",
          inputFile, outputFile);

      System.out.println("POTX 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.potx");
      outputFile = new File("c:\\temp\\testdoc\\result\\potx2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOTX2HTML",
          inputFile, outputFile);

      System.out.println("POTX 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.potx");
      outputFile = new File("c:\\temp\\testdoc\\result\\potx2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOTX2PDF",
          inputFile, outputFile);

      System.out.println("POTX 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.potx");
      outputFile = new File("c:\\temp\\testdoc\\result\\potx2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOTX2TXT",
          inputFile, outputFile);

      System.out.println("PPTM 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.pptm");
      outputFile = new File("c:\\temp\\testdoc\\result\\pptm2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPTM2HTML",
          inputFile, outputFile);

      System.out.println("PPTM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.pptm");
      outputFile = new File("c:\\temp\\testdoc\\result\\pptm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPTM2PDF",
          inputFile, outputFile);

      System.out.println("PPTM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.pptm");
      outputFile = new File("c:\\temp\\testdoc\\result\\pptm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPPTM2TXT",
          inputFile, outputFile);

      System.out.println("POTM 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.potm");
      outputFile = new File("c:\\temp\\testdoc\\result\\potm2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOTM2HTML",
          inputFile, outputFile);

      System.out.println("POTM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.potm");
      outputFile = new File("c:\\temp\\testdoc\\result\\potm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOTM2PDF",
          inputFile, outputFile);

      System.out.println("POTM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.potm");
      outputFile = new File("c:\\temp\\testdoc\\result\\potm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPOTM2TXT",
          inputFile, outputFile);

      // Six sources follow, with the extensions sxc, stc, sxd, std, sxi and sti. Each has HTML,
      // PDF and TXT steps.
      System.out.println("SXC 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.sxc");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxc2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXC2HTML",
          inputFile, outputFile);

      System.out.println("SXC 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.sxc");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxc2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXC2PDF",
          inputFile, outputFile);

      System.out.println("SXC 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.sxc");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxc2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXC2TXT",
          inputFile, outputFile);

      System.out.println("STC 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.stc");
      outputFile = new File("c:\\temp\\testdoc\\result\\stc2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTC2HTML",
          inputFile, outputFile);

      System.out.println("STC 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.stc");
      outputFile = new File("c:\\temp\\testdoc\\result\\stc2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTC2PDF",
          inputFile, outputFile);

      System.out.println("STC 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.stc");
      outputFile = new File("c:\\temp\\testdoc\\result\\stc2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTC2TXT",
          inputFile, outputFile);

      System.out.println("SXD 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.sxd");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxd2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXD2HTML",
          inputFile, outputFile);

      System.out.println("SXD 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.sxd");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxd2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXD2PDF",
          inputFile, outputFile);

      System.out.println("SXD 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.sxd");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxd2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXD2TXT",
          inputFile, outputFile);

      System.out.println("STD 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.std");
      outputFile = new File("c:\\temp\\testdoc\\result\\std2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTD2HTML",
          inputFile, outputFile);

      System.out.println("STD 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.std");
      outputFile = new File("c:\\temp\\testdoc\\result\\std2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTD2PDF",
          inputFile, outputFile);

      System.out.println("STD 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.std");
      outputFile = new File("c:\\temp\\testdoc\\result\\std2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTD2TXT",
          inputFile, outputFile);

      System.out.println("SXI 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.sxi");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxi2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXI2HTML",
          inputFile, outputFile);

      System.out.println("SXI 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.sxi");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxi2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXI2PDF",
          inputFile, outputFile);

      System.out.println("SXI 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.sxi");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxi2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXI2TXT",
          inputFile, outputFile);

      System.out.println("STI 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.sti");
      outputFile = new File("c:\\temp\\testdoc\\result\\sti2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTI2HTML",
          inputFile, outputFile);

      System.out.println("STI 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.sti");
      outputFile = new File("c:\\temp\\testdoc\\result\\sti2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTI2PDF",
          inputFile, outputFile);

      System.out.println("STI 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.sti");
      outputFile = new File("c:\\temp\\testdoc\\result\\sti2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTI2TXT",
          inputFile, outputFile);

      // The .sxm source has only PDF and TXT steps and no HTML step, so the three-target pattern
      // is broken here. sxm2html.zip is never produced.
      System.out.println("SXM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.sxm");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXM2PDF",
          inputFile, outputFile);

      System.out.println("SXM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.sxm");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXM2TXT",
          inputFile, outputFile);

      // The extensions sxw, stw and sxg return to the full three-target pattern.
      System.out.println("SXW 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.sxw");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxw2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXW2HTML",
          inputFile, outputFile);

      System.out.println("SXW 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.sxw");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxw2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXW2PDF",
          inputFile, outputFile);

      System.out.println("SXW 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.sxw");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxw2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXW2TXT",
          inputFile, outputFile);

      System.out.println("STW 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.stw");
      outputFile = new File("c:\\temp\\testdoc\\result\\stw2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTW2HTML",
          inputFile, outputFile);

      System.out.println("STW 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.stw");
      outputFile = new File("c:\\temp\\testdoc\\result\\stw2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTW2PDF",
          inputFile, outputFile);

      System.out.println("STW 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.stw");
      outputFile = new File("c:\\temp\\testdoc\\result\\stw2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSTW2TXT",
          inputFile, outputFile);

      System.out.println("SXG 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.sxg");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxg2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXG2HTML",
          inputFile, outputFile);

      System.out.println("SXG 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.sxg");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxg2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXG2PDF",
          inputFile, outputFile);

      System.out.println("SXG 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.sxg");
      outputFile = new File("c:\\temp\\testdoc\\result\\sxg2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSXG2TXT",
          inputFile, outputFile);

      // The .odb source has a single TXT step, so odb2txt.txt is its only result.
      System.out.println("ODB 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.odb");
      outputFile = new File("c:\\temp\\testdoc\\result\\odb2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODB2TXT",
          inputFile, outputFile);

      // The extensions odg and otg have all three targets.
      System.out.println("ODG 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.odg");
      outputFile = new File("c:\\temp\\testdoc\\result\\odg2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODG2HTML",
          inputFile, outputFile);

      System.out.println("ODG 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.odg");
      outputFile = new File("c:\\temp\\testdoc\\result\\odg2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODG2PDF",
          inputFile, outputFile);

      System.out.println("ODG 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.odg");
      outputFile = new File("c:\\temp\\testdoc\\result\\odg2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODG2TXT",
          inputFile, outputFile);

      System.out.println("OTG 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.otg");
      outputFile = new File("c:\\temp\\testdoc\\result\\otg2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTG2HTML",
          inputFile, outputFile);

      System.out.println("OTG 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.otg");
      outputFile = new File("c:\\temp\\testdoc\\result\\otg2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTG2PDF",
          inputFile, outputFile);

      System.out.println("OTG 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.otg");
      outputFile = new File("c:\\temp\\testdoc\\result\\otg2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTG2TXT",
          inputFile, outputFile);

      // The .odf source has PDF and TXT steps only, and the .oth source after it has a TXT step
      // only.
      System.out.println("ODF 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.odf");
      outputFile = new File("c:\\temp\\testdoc\\result\\odf2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODF2PDF",
          inputFile, outputFile);

      System.out.println("ODF 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.odf");
      outputFile = new File("c:\\temp\\testdoc\\result\\odf2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODF2TXT",
          inputFile, outputFile);

      System.out.println("OTH 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.oth");
      outputFile = new File("c:\\temp\\testdoc\\result\\oth2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTH2TXT",
          inputFile, outputFile);

      // Seven sources follow, with the extensions odm, odp, otp, ods, ots, odt and ott. Each has
      // HTML, PDF and TXT steps, giving twenty-one calls in the same order.
      System.out.println("ODM 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.odm");
      outputFile = new File("c:\\temp\\testdoc\\result\\odm2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODM2HTML",
          inputFile, outputFile);

      System.out.println("ODM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.odm");
      outputFile = new File("c:\\temp\\testdoc\\result\\odm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODM2PDF",
          inputFile, outputFile);

      System.out.println("ODM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.odm");
      outputFile = new File("c:\\temp\\testdoc\\result\\odm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODM2TXT",
          inputFile, outputFile);

      System.out.println("ODP 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.odp");
      outputFile = new File("c:\\temp\\testdoc\\result\\odp2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODP2HTML",
          inputFile, outputFile);

      System.out.println("ODP 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.odp");
      outputFile = new File("c:\\temp\\testdoc\\result\\odp2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODP2PDF",
          inputFile, outputFile);

      System.out.println("ODP 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.odp");
      outputFile = new File("c:\\temp\\testdoc\\result\\odp2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODP2TXT",
          inputFile, outputFile);

      System.out.println("OTP 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.otp");
      outputFile = new File("c:\\temp\\testdoc\\result\\otp2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTP2HTML",
          inputFile, outputFile);

      System.out.println("OTP 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.otp");
      outputFile = new File("c:\\temp\\testdoc\\result\\otp2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTP2PDF",
          inputFile, outputFile);

      System.out.println("OTP 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.otp");
      outputFile = new File("c:\\temp\\testdoc\\result\\otp2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTP2TXT",
          inputFile, outputFile);

      System.out.println("ODS 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.ods");
      outputFile = new File("c:\\temp\\testdoc\\result\\ods2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODS2HTML",
          inputFile, outputFile);

      System.out.println("ODS 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.ods");
      outputFile = new File("c:\\temp\\testdoc\\result\\ods2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODS2PDF",
          inputFile, outputFile);

      System.out.println("ODS 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.ods");
      outputFile = new File("c:\\temp\\testdoc\\result\\ods2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODS2TXT",
          inputFile, outputFile);

      System.out.println("OTS 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.ots");
      outputFile = new File("c:\\temp\\testdoc\\result\\ots2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTS2HTML",
          inputFile, outputFile);

      System.out.println("OTS 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.ots");
      outputFile = new File("c:\\temp\\testdoc\\result\\ots2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTS2PDF",
          inputFile, outputFile);

      System.out.println("OTS 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.ots");
      outputFile = new File("c:\\temp\\testdoc\\result\\ots2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTS2TXT",
          inputFile, outputFile);

      // The .odt steps; the same directory pair is used for input and result as in every other
      // block.
      System.out.println("ODT 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.odt");
      outputFile = new File("c:\\temp\\testdoc\\result\\odt2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODT2HTML",
          inputFile, outputFile);

      System.out.println("ODT 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.odt");
      outputFile = new File("c:\\temp\\testdoc\\result\\odt2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODT2PDF",
          inputFile, outputFile);

      System.out.println("ODT 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.odt");
      outputFile = new File("c:\\temp\\testdoc\\result\\odt2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertODT2TXT",
          inputFile, outputFile);

      System.out.println("OTT 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.ott");
      outputFile = new File("c:\\temp\\testdoc\\result\\ott2html.zip");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTT2HTML",
          inputFile, outputFile);

      System.out.println("OTT 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.ott");
      outputFile = new File("c:\\temp\\testdoc\\result\\ott2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTT2PDF",
          inputFile, outputFile);

      System.out.println("OTT 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.ott");
      outputFile = new File("c:\\temp\\testdoc\\result\\ott2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertOTT2TXT",
          inputFile, outputFile);

      // From here the image-style extensions bmp, jpg, gif, psd and tif are converted only to PDF.
      // None of them has an HTML or TXT step.
      System.out.println("BMP 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.bmp");
      outputFile = new File("c:\\temp\\testdoc\\result\\bmp2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertBMP2PDF",
          inputFile, outputFile);

      System.out.println("JPG 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.jpg");
      outputFile = new File("c:\\temp\\testdoc\\result\\jpg2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertJPG2PDF",
          inputFile, outputFile);

      System.out.println("GIF 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.gif");
      outputFile = new File("c:\\temp\\testdoc\\result\\gif2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertGIF2PDF",
          inputFile, outputFile);

      System.out.println("PSD 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.psd");
      outputFile = new File("c:\\temp\\testdoc\\result\\psd2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPSD2PDF",
          inputFile, outputFile);

      System.out.println("PSD 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.psd");
      outputFile = new File("c:\\temp\\testdoc\\result\\psd2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPSD2PDF",
          inputFile, outputFile);

      System.out.println("TIF 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.tif");
      outputFile = new File("c:\\temp\\testdoc\\result\\tif2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertTIF2PDF",
          inputFile, outputFile);

      // This is the one HTML target written to a .html file rather than a .zip, so its result
      // lands as pdf2html.html.
      System.out.println("PDF 2 HTML");
      inputFile = new File("c:\\temp\\testdoc\\test.pdf");
      outputFile = new File("c:\\temp\\testdoc\\result\\pdf2html.html");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPDF2HTML",
          inputFile, outputFile);

      // Source and target type are both PDF, but the paths differ: the input is
      // c:\temp\testdoc\test.pdf and the output is c:\temp\testdoc\result\pdf2pdf.pdf. The sample
      // is therefore not the file being written.
      System.out.println("PDF 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.pdf");
      outputFile = new File("c:\\temp\\testdoc\\result\\pdf2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPDF2PDF",
          inputFile, outputFile);

      System.out.println("PDF 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.pdf");
      outputFile = new File("c:\\temp\\testdoc\\result\\pdf2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertPDF2TXT",
          inputFile, outputFile);

      // The .txt source has PDF and TXT steps only. Like the PDF-to-PDF step, the TXT-to-TXT step
      // writes into the result directory, so the input sample stays separate from its output.
      System.out.println("TXT 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.txt");
      outputFile = new File("c:\\temp\\testdoc\\result\\txt2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertTXT2PDF",
          inputFile, outputFile);

      System.out.println("TXT 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.txt");
      outputFile = new File("c:\\temp\\testdoc\\result\\txt2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertTXT2TXT",
          inputFile, outputFile);

      // The .rtf source has PDF and TXT steps only.
      System.out.println("RTF 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.rtf");
      outputFile = new File("c:\\temp\\testdoc\\result\\rtf2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertRTF2PDF",
          inputFile, outputFile);

      System.out.println("RTF 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.rtf");
      outputFile = new File("c:\\temp\\testdoc\\result\\rtf2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertRTF2TXT",
          inputFile, outputFile);

      // The extensions latex and tex have a TXT step each and nothing else.
      System.out.println("LATEX 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.latex");
      outputFile = new File("c:\\temp\\testdoc\\result\\latex2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertLATEX2TXT",
          inputFile, outputFile);

      System.out.println("TEX 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.tex");
      outputFile = new File("c:\\temp\\testdoc\\result\\tex2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertTEX2TXT",
          inputFile, outputFile);

      // The extensions html and htm have PDF and TXT steps; neither has an HTML target.
      System.out.println("HTML 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.html");
      outputFile = new File("c:\\temp\\testdoc\\result\\html2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertHTML2PDF",
          inputFile, outputFile);

      System.out.println("HTML 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.html");
      outputFile = new File("c:\\temp\\testdoc\\result\\html2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertHTML2TXT",
          inputFile, outputFile);

      System.out.println("HTM 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.htm");
      outputFile = new File("c:\\temp\\testdoc\\result\\htm2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertHTM2PDF",
          inputFile, outputFile);

      System.out.println("HTM 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.htm");
      outputFile = new File("c:\\temp\\testdoc\\result\\htm2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertHTM2TXT",
          inputFile, outputFile);

      // The extensions c, cpp, i and java each have PDF and TXT steps, eight calls in all, with
      // operation names such as convertC2PDF.
      System.out.println("C 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.c");
      outputFile = new File("c:\\temp\\testdoc\\result\\c2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertC2PDF",
          inputFile, outputFile);

      System.out.println("C 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.c");
      outputFile = new File("c:\\temp\\testdoc\\result\\c2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertC2TXT",
          inputFile, outputFile);

      System.out.println("CPP 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.cpp");
      outputFile = new File("c:\\temp\\testdoc\\result\\cpp2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertCPP2PDF",
          inputFile, outputFile);

      System.out.println("CPP 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.cpp");
      outputFile = new File("c:\\temp\\testdoc\\result\\cpp2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertCPP2TXT",
          inputFile, outputFile);

      System.out.println("I 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.i");
      outputFile = new File("c:\\temp\\testdoc\\result\\i2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertI2PDF",
          inputFile, outputFile);

      System.out.println("I 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.i");
      outputFile = new File("c:\\temp\\testdoc\\result\\i2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertI2TXT",
          inputFile, outputFile);

      System.out.println("JAVA 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.java");
      outputFile = new File("c:\\temp\\testdoc\\result\\java2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertJAVA2PDF",
          inputFile, outputFile);

      System.out.println("JAVA 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.java");
      outputFile = new File("c:\\temp\\testdoc\\result\\java2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertJAVA2TXT",
          inputFile, outputFile);

      // The .jsp source has a TXT step only.
      System.out.println("JSP 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.jsp");
      outputFile = new File("c:\\temp\\testdoc\\result\\jsp2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertJSP2TXT",
          inputFile, outputFile);

      // The .p source has PDF and TXT steps, named convertP2PDF and convertP2TXT by the same
      // pattern.
      System.out.println("P 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.p");
      outputFile = new File("c:\\temp\\testdoc\\result\\p2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertP2PDF",
          inputFile, outputFile);

      System.out.println("P 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.p");
      outputFile = new File("c:\\temp\\testdoc\\result\\p2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertP2TXT",
          inputFile, outputFile);

      // The .sql source has a TXT step only.
      System.out.println("SQL 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.sql");
      outputFile = new File("c:\\temp\\testdoc\\result\\sql2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertSQL2TXT",
          inputFile, outputFile);

      // The .xml source has PDF and TXT steps.
      System.out.println("XML 2 PDF");
      inputFile = new File("c:\\temp\\testdoc\\test.xml");
      outputFile = new File("c:\\temp\\testdoc\\result\\xml2pdf.pdf");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXML2PDF",
          inputFile, outputFile);

      System.out.println("XML 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.xml");
      outputFile = new File("c:\\temp\\testdoc\\result\\xml2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertXML2TXT",
          inputFile, outputFile);

      // The .csv source has a TXT step only. This is the last conversion step; everything after it
      // uses generateFormDocument.
      System.out.println("CSV 2 TXT");
      inputFile = new File("c:\\temp\\testdoc\\test.csv");
      outputFile = new File("c:\\temp\\testdoc\\result\\csv2txt.txt");
      docWSUtils.convertFile(metaDb, "DEFAULTSERVER", "convertCSV2TXT",
          inputFile, outputFile);

      // use form document
      System.out.println("Form document");
      // The form input is read from the same testdoc directory but does not follow the
      // test-dot-extension naming of the conversion samples.
      inputFile = new File("c:\\temp\\testdoc\\faxin.sxw");
      // A raw Hashtable holds the field values with String keys and String values. Hashtable
      // throws NullPointerException on a null key or value, so every field put below needs a
      // non-null name and value.
      Hashtable variables = new Hashtable();
      {
        // The braces around this block limit the prefix to the four puts below. Each key is the
        // prefix joined directly to a field name: for example, prefix plus PAGES gives the prefix
        // text immediately followed by PAGES. No separator is added because the prefix already
        // ends in a dot.
        String prefix = "com.sun.star.text.fieldmaster.User.";
        variables.put(prefix + "SENDER", "Alex");
        // The page count is stored as the string 10, not as an Integer. All four values in the
        // table are Strings.
        variables.put(prefix + "PAGES", "10");
        variables.put(prefix + "COVERPAGESUBJECT", "Ein Subject");
        variables.put(prefix + "COVERPAGETEXT", "Und ein Text");
      }
      // The output has the same .sxw extension as the template and is written to the result
      // directory, a path distinct from the input.
      outputFile = new File("c:\\temp\\testdoc\\result\\faxout.sxw");
      // The field table takes the place of the operation name. Otherwise the argument order
      // matches convertFile, with the MetaDb and server name first and the input before the
      // output. This step is reached only if every conversion above returned without throwing.
      docWSUtils.generateFormDocument(metaDb, "DEFAULTSERVER", variables,
          inputFile, outputFile);

      // The elapsed time is measured from start, before the login, so it includes the login and every
      // step. For example, a start at 1000 ms and an end at 4500 ms prints "Finished in 3500", a
      // value in milliseconds.
      System.err.println("Finished in " + (System.currentTimeMillis() - start));
    } catch (Throwable t) {
      // Catching Throwable rather than Exception also catches Errors. Whatever is thrown, its
      // stack trace is written to standard error, and main then returns normally without printing
      // the timing line.
      t.printStackTrace(System.err);
    }
  }

}
