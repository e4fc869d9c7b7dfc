#!/bin/sh
# Creates the input files of the document-service test programs in the current directory. Their Windows names
# (c:\temp\testdoc\test.<ext>) are plain file names on Linux. Each input says "Hello from the <ext> file".
# The ODF/StarOffice kinds that Tika's OpenDocument parser reads, DOCX, RTF, PDF, HTML and XML inputs
# are real documents of their kind; the others (the other MS Office kinds, images, sources, the other
# StarOffice kinds) are plain text (no Office suite here to make them).
# Usage: sh documentservice-test/prepare_inputs.sh <project root>   (run it in the directory the programs run in)
ROOT=${1:-.}
D='c:\temp\testdoc\'
for e in doc dot dotx docm dotm xls xlt xla xlsx xlsb xltx xlsm xltm ppt pps pot pptx potx pptm potm \
         txt c cpp i java p jsp sql csv latex tex bmp jpg gif psd tif odb odm stc std sti sxc sxd sxg sxi sxm; do
  echo "Hello from the $e file" > "${D}test.$e"
done
for e in html htm; do
  echo "<html><head><title>$e</title></head><body><p>Hello from the $e file</p></body></html>" > "${D}test.$e"
done
echo "<?xml version=\"1.0\"?><doc><p>Hello from the xml file</p></doc>" > "${D}test.xml"
printf '%s\n' '{\rtf1\ansi Hello from the rtf file\par}' > "${D}test.rtf"
echo "Hello from the pdf file" > pdf.txt
java -Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory -cp "$ROOT/stubs/target/lib/*" org.apache.pdfbox.tools.TextToPDF -i=pdf.txt -o="${D}test.pdf"
mkdir -p odf
for e in sxw stw odg otg odp otp ods ots odt ott odf oth; do
  cat > odf/content.xml <<XML
<?xml version="1.0" encoding="UTF-8"?>
<office:document-content xmlns:office="urn:oasis:names:tc:opendocument:xmlns:office:1.0" xmlns:text="urn:oasis:names:tc:opendocument:xmlns:text:1.0"><office:body><office:text><text:p>Hello from the $e file</text:p></office:text></office:body></office:document-content>
XML
  (cd odf && jar cfM "../${D}test.$e" content.xml)
done
# the form template: OpenOffice 1.x writer document with the four user fields
cat > odf/content.xml <<'XML'
<?xml version="1.0" encoding="UTF-8"?>
<office:document-content xmlns:office="http://openoffice.org/2000/office" xmlns:text="http://openoffice.org/2000/text"><office:body><text:user-field-decls><text:user-field-decl text:name="SENDER" text:value-type="string" text:string-value=""/><text:user-field-decl text:name="PAGES" text:value-type="string" text:string-value=""/><text:user-field-decl text:name="COVERPAGESUBJECT" text:value-type="string" text:string-value=""/><text:user-field-decl text:name="COVERPAGETEXT" text:value-type="string" text:string-value=""/></text:user-field-decls><text:p>Fax from <text:user-field-get text:name="SENDER"></text:user-field-get>, <text:user-field-get text:name="PAGES"></text:user-field-get> pages</text:p><text:p><text:user-field-get text:name="COVERPAGESUBJECT"></text:user-field-get></text:p><text:p><text:user-field-get text:name="COVERPAGETEXT"></text:user-field-get></text:p></office:body></office:document-content>
XML
printf 'application/vnd.sun.xml.writer' > odf/mimetype
(cd odf && jar cfM0 "../${D}faxin.sxw" mimetype content.xml)
mkdir -p docx/_rels docx/word
echo '<?xml version="1.0"?><Types xmlns="http://schemas.openxmlformats.org/package/2006/content-types"><Default Extension="rels" ContentType="application/vnd.openxmlformats-package.relationships+xml"/><Override PartName="/word/document.xml" ContentType="application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"/></Types>' > 'docx/[Content_Types].xml'
echo '<?xml version="1.0"?><Relationships xmlns="http://schemas.openxmlformats.org/package/2006/relationships"><Relationship Id="rId1" Type="http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument" Target="word/document.xml"/></Relationships>' > docx/_rels/.rels
echo '<?xml version="1.0"?><w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main"><w:body><w:p><w:r><w:t>Hello from the docx file</w:t></w:r></w:p></w:body></w:document>' > docx/word/document.xml
(cd docx && jar cfM "../${D}test.docx" .)
rm -r odf pdf.txt docx
