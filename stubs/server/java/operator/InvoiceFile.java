package operator;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The file of one invoice or credit note, made from its data in the format asked for: CSV, XML,
 * an Excel spreadsheet (XML Spreadsheet 2003, which Excel opens as .xls) or a one-page PDF. The
 * labels follow the asked language; the PDF's standard font has no Cyrillic, so its text is
 * transliterated.
 */
final class InvoiceFile {

    private final String mTitle;
    private final String mNumber;
    private final boolean mIsCreditNote;
    /** Label and value rows. */
    private final List<String[]> mFields = new ArrayList<>();
    /** Name and amount lines: the services and their items, or the corrections. */
    private final List<String[]> mLines = new ArrayList<>();

    InvoiceFile(HomeEndpoints.Bills bills, String number, String language) {
        boolean en = Json.Lang.EN.equals(language);
        JsonObject account = bills.mAccount;
        JsonObject bill = InvoiceEndpoints.find(bills.mBills, number);
        mNumber = number;
        mIsCreditNote = bill == null;
        mTitle = mIsCreditNote ? (en ? "Credit note" : "Кредитно известие") : (en ? "Invoice" : "Фактура");
        field(en ? "Number" : "Номер", number);
        field(en ? "Billing account" : "Клиентски номер", Json.str(account, "code"));
        field(en ? "Account name" : "Име на сметката", Json.str(account, "name", ""));
        if (bill != null) {
            double total = Json.num(bill, "amount", 0);
            double net = InvoiceEndpoints.net(total);
            field(en ? "Issue date" : "Дата на издаване", InvoiceEndpoints.day(bills.issued(bill)));
            field(en ? "Billing period" : "Отчетен период",
                    InvoiceEndpoints.day(bills.periodStart(bill)) + " - " + InvoiceEndpoints.day(bills.periodEnd(bill)));
            field(en ? "Payment due" : "Краен срок за плащане", InvoiceEndpoints.day(bills.dueDate(bill)));
            field(en ? "Amount without VAT" : "Сума без ДДС", Json.money(net));
            field(en ? "VAT" : "ДДС", Json.money(total - net));
            field(en ? "Amount with VAT" : "Сума с ДДС", Json.money(total));
            field(en ? "Paid" : "Платено", Json.money(Json.num(bill, "paid", 0)));
            field(en ? "Status" : "Статус", InvoiceEndpoints.status(bills.unpaid(bill), Json.num(bill, "paid", 0), language));
            String itemized = Json.str(account, "itemized", "NO");
            for (JsonObject service : InvoiceEndpoints.services(account, bill, net)) {
                line(Json.text(service, "name", language), Json.num(service, "amount", 0));
                if ("YES".equals(itemized) || "PARTIAL".equals(itemized)) {
                    for (JsonObject item : Json.objects(Json.list(service, "items"))) {
                        line("  " + Json.text(item, "name", language), Json.num(item, "amount", 0) - Json.num(item, "discount", 0));
                    }
                }
            }
        } else {
            JsonObject note = InvoiceEndpoints.find(Json.objects(Json.list(account, "creditNotes")), number);
            double net = 0;
            for (JsonObject correction : Json.objects(Json.list(note, "corrections"))) {
                net += Json.num(correction, "amount", 0);
                line(Json.str(correction, "invoice") + " " + Json.text(correction, "description", language), Json.num(correction, "amount", 0));
            }
            double vat = Json.round(net * InvoiceEndpoints.VAT_RATE);
            field(en ? "Issue date" : "Дата на издаване", InvoiceEndpoints.day(bills.issued(note)));
            field(en ? "Amount without VAT" : "Сума без ДДС", Json.money(net));
            field(en ? "VAT" : "ДДС", Json.money(vat));
            field(en ? "Amount with VAT" : "Сума с ДДС", Json.money(net + vat));
        }
    }

    private void field(String label, String value) {
        mFields.add(new String[] {label, value == null ? "" : value});
    }

    private void line(String name, double amount) {
        mLines.add(new String[] {name == null ? "" : name, Json.money(amount)});
    }

    String csv() {
        StringBuilder out = new StringBuilder();
        out.append(quote(mTitle)).append('\n');
        for (String[] row : mFields) {
            out.append(quote(row[0])).append(',').append(quote(row[1])).append('\n');
        }
        out.append('\n');
        for (String[] row : mLines) {
            out.append(quote(row[0].trim())).append(',').append(row[1]).append('\n');
        }
        return out.toString();
    }

    String xml() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        String root = mIsCreditNote ? "creditNote" : "invoice";
        out.append('<').append(root).append(" number=\"").append(escape(mNumber)).append("\">\n");
        for (String[] row : mFields) {
            out.append("  <field name=\"").append(escape(row[0])).append("\">").append(escape(row[1])).append("</field>\n");
        }
        for (String[] row : mLines) {
            out.append("  <line name=\"").append(escape(row[0].trim())).append("\" amount=\"").append(row[1]).append("\"/>\n");
        }
        return out.append("</").append(root).append(">\n").toString();
    }

    String spreadsheet() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n")
                .append("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n")
                .append("<Worksheet ss:Name=\"").append(escape(mNumber)).append("\"><Table>\n");
        out.append(row(mTitle, null));
        for (String[] row : mFields) {
            out.append(row(row[0], row[1]));
        }
        for (String[] row : mLines) {
            out.append("<Row><Cell><Data ss:Type=\"String\">").append(escape(row[0].trim()))
                    .append("</Data></Cell><Cell><Data ss:Type=\"Number\">").append(row[1]).append("</Data></Cell></Row>\n");
        }
        return out.append("</Table></Worksheet>\n</Workbook>\n").toString();
    }

    private static String row(String label, String value) {
        return "<Row><Cell><Data ss:Type=\"String\">" + escape(label) + "</Data></Cell>"
                + (value == null ? "" : "<Cell><Data ss:Type=\"String\">" + escape(value) + "</Data></Cell>") + "</Row>\n";
    }

    /** One A4 page of text in Helvetica, each field and line on its own line. */
    byte[] pdf() {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 56 780 Td 22 TL (").append(pdfText(mTitle)).append(") Tj T* /F1 11 Tf\n");
        for (String[] row : mFields) {
            text.append('(').append(pdfText(row[0] + ": " + row[1])).append(") Tj T*\n");
        }
        text.append("T*\n");
        for (String[] row : mLines) {
            text.append('(').append(pdfText(row[0] + "  " + row[1])).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        write(out, table + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    private static final String CYRILLIC = "абвгдежзийклмнопрстуфхцчшщъьюя";
    private static final String[] LATIN = {"a", "b", "v", "g", "d", "e", "zh", "z", "i", "y", "k", "l", "m", "n", "o",
            "p", "r", "s", "t", "u", "f", "h", "ts", "ch", "sh", "sht", "a", "y", "yu", "ya"};

    /** Bulgarian letters in Latin ones (the streamlined system), PDF string characters escaped. */
    private static String pdfText(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            int index = CYRILLIC.indexOf(Character.toLowerCase(c));
            if (index >= 0) {
                String latin = LATIN[index];
                out.append(Character.isUpperCase(c) ? Character.toUpperCase(latin.charAt(0)) + latin.substring(1) : latin);
            } else if (c == '(' || c == ')' || c == '\\') {
                out.append('\\').append(c);
            } else {
                out.append(c < 256 ? c : '?');
            }
        }
        return out.toString();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
