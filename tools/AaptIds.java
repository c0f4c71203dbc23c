/*
 * Reads app resource ids from an R.java and uses them to steer aapt v1. Before the build it writes
 * public pins; after the build it rewrites the compiled table, the binary XML files and the
 * generated R sources; a third mode inlines macro values in XML. readR fills the id list and also
 * sets the static attrType, which swapType and remapId then read, so readR must run first, and
 * main calls it before both the public and remap modes. The swap exchanges type 1 with attrType
 * and leaves other types and non-0x7f ids unchanged, so applying it twice restores an id.
 */
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Lets Debian's aapt (v1) honour a hand-written R.java whose ids come from AAPT2.
 * aapt v1 insists that attr is type 0x01 ("First type is not attr!"); AAPT2 usually puts anim there.
 * So: "public" writes a public.xml pinning every id of R.java with types 0x01 and attr's type swapped;
 * "remap" swaps those two type ids back in the built resource apk and in aapt's generated R.java files.
 *   java AaptIds.java public R.java srcResDir outResDir
 *   java AaptIds.java remap  R.java resources.ap_ generatedRDir
 * aapt v1 also knows no <macro> (AAPT2, material 1.7+): "macros" writes each macro's value in place of its uses.
 *   java AaptIds.java macros aarDir
 */
public class AaptIds {
    /**
     * The latest class declaration seen names the resource type of every field after it, until the
     * next one.
     */
    static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    /**
     * Only scalar int fields in hex or decimal match; int[] fields fail because the brackets sit
     * between int and the name.
     */
    static final Pattern FIELD = Pattern.compile("static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
    /**
     * Stays 1 when attr already has type 1, which makes swapType the identity and remap return at
     * once.
     */
    static int attrType = 1;

    public static void main(String[] args) throws Exception {
        // The macros mode needs no R.java, so it returns before readR.
        if (args[0].equals("macros")) { macros(Path.of(args[1])); return; }
        List<String[]> ids = readR(Path.of(args[1]));
        if (args[0].equals("public")) writePublic(ids, Path.of(args[2]), Path.of(args[3]));
        else if (args[0].equals("remap")) remap(Path.of(args[2]), Path.of(args[3]));
        else throw new IllegalArgumentException(args[0]);
    }

    /** {type, fieldName, id} for every int field of R's nested classes except styleable. */
    static List<String[]> readR(Path rJava) throws Exception {
        List<String[]> out = new ArrayList<>();
        String type = null;
        int maxType = 0;
        boolean sawAttr = false;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = FIELD.matcher(line);
            if (f.find() && type != null && !type.equals("styleable") && !type.equals("R")) {
                // Decoding as a long and keeping the low 32 bits also accepts literals up to
                // 0xffffffff.
                int id = Long.decode(f.group(2)).intValue();
                out.add(new String[] {type, f.group(1), Integer.toString(id)});
                // Bits 16 to 23 hold the type: attr id 0x7f040002 gives attrType 4.
                if (type.equals("attr")) { attrType = (id >>> 16) & 0xff; sawAttr = true; }
                maxType = Math.max(maxType, (id >>> 16) & 0xff);
            }
        }
        // With no attr class but some id already of type 1, attr gets a new type one above the
        // highest, e.g. types 1 to 5 give attrType 6, which frees type 1.
        if (!sawAttr && out.stream().anyMatch(r -> ((Integer.parseInt(r[2]) >>> 16) & 0xff) == 1)) attrType = maxType + 1;
        return out;
    }

    static int swapType(int t) {
        // With attrType 4: 1 becomes 4, 4 becomes 1, 2 stays 2.
        return t == 1 ? attrType : t == attrType ? 1 : t;
    }

    static int remapId(int id) {
        // Only app ids (top byte 0x7f) change; framework ids such as 0x0101xxxx pass through.
        if ((id >>> 24) != 0x7f) return id;
        // Package and entry bits are kept: with attrType 4, 0x7f010003 becomes 0x7f040003 and
        // 0x7f040010 becomes 0x7f010010.
        return (id & 0xff00ffff) | (swapType((id >>> 16) & 0xff) << 16);
    }

    static void writePublic(List<String[]> ids, Path srcRes, Path outRes) throws Exception {
        // R field names turn '.' into '_': recover dotted names (styles mostly) from the values files
        Map<String, String> dotted = new HashMap<>();
        // Only names containing a dot are recorded, keyed by their underscored form, e.g.
        // Theme.App under Theme_App.
        Pattern name = Pattern.compile("name=\"([^\"]+\\.[^\"]+)\"");
        try (Stream<Path> files = Files.walk(srcRes)) {
            for (Path p : (Iterable<Path>) files.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml"))::iterator) {
                Matcher m = name.matcher(Files.readString(p));
                while (m.find()) dotted.put(m.group(1).replace('.', '_'), m.group(1));
            }
        }
        Set<String> defined = defined(srcRes);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from R.java -->\n<resources>\n");
        for (String[] r : ids) {
            String n = dotted.getOrDefault(r[1], r[1]);
            // aapt refuses a pin whose name res/ does not define; ids are defined here
            if (!r[0].equals("id") && !defined.contains(r[0] + "/" + n)) continue;
            // An id pin needs an id that exists, so each id is declared by an item right before
            // its public line.
            if (r[0].equals("id")) sb.append("  <item type=\"id\" name=\"").append(n).append("\"/>\n");
            // The pin holds the swapped id, printed as eight hex digits.
            sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", r[0], n, remapId(Integer.parseInt(r[2]))));
        }
        Files.createDirectories(outRes.resolve("values"));
        Files.writeString(outRes.resolve("values/public.xml"), sb.append("</resources>\n"));
    }

    /** "type/name" of every resource that res/ defines: files, and the named entries of the values files. */
    static Set<String> defined(Path srcRes) throws Exception {
        Set<String> out = new HashSet<>();
        Pattern tag = Pattern.compile("<([\\w-]+)([^>]*)>"), name = Pattern.compile("\\sname=\"([^\"]+)\""),
                type = Pattern.compile("\\stype=\"(\\w+)\"");
        try (Stream<Path> files = Files.walk(srcRes)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Qualifiers are dropped from the folder name: drawable-hdpi counts as drawable,
                // values-v21 as values.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String file = p.getFileName().toString();
                if (!dir.equals("values")) {
                    // The name ends at the first dot, so drawable/icon.9.png yields drawable/icon.
                    out.add(dir + "/" + file.substring(0, file.indexOf('.')));
                    continue;
                }
                // Closing tags and the XML prolog never match, as neither has a word character
                // right after the opening angle bracket.
                Matcher m = tag.matcher(Files.readString(p));
                while (m.find()) {
                    Matcher n = name.matcher(m.group(2)), t = type.matcher(m.group(2));
                    if (!n.find()) continue;
                    String kind = m.group(1);
                    // An explicit type attribute wins, so an item with type id and name x gives
                    // id/x; string-array and integer-array give array; otherwise the tag name is
                    // the type, as in string/app_name.
                    out.add((t.find() ? t.group(1) : kind.endsWith("-array") ? "array" : kind) + "/" + n.group(1));
                }
            }
        }
        return out;
    }

    static void macros(Path dir) throws Exception {
        // The leading whitespace belongs to the match, so removing a definition also removes its
        // indentation; a definition's value may hold no tags.
        Pattern def = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>"), use = Pattern.compile("@macro/(\\w+)");
        Map<String, String> values = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> files = Files.walk(dir)) {
            // The path test relies on '/' as the separator.
            xmls = files.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".xml") && p.toString().contains("/res/")).toList();
        }
        for (Path p : xmls) {
            Matcher m = def.matcher(Files.readString(p));
            while (m.find()) values.put(m.group(1), m.group(2).trim());
        }
        if (values.isEmpty()) return;
        for (Path p : xmls) {
            // Definitions are stripped first, so the loop below only rewrites uses.
            String text = def.matcher(Files.readString(p)).replaceAll(""), before;
            // Repeating until nothing changes expands a macro whose value itself uses another
            // macro; each used name must be among the collected definitions.
            do {
                before = text;
                text = use.matcher(text).replaceAll(m -> Matcher.quoteReplacement(values.get(m.group(1))));
            } while (!text.equals(before));
            Files.writeString(p, text);
        }
    }

    static void remap(Path apk, Path rDir) throws Exception {
        // A type of 1 for attr means the ids were never swapped, so nothing is rewritten.
        if (attrType == 1) return;
        Map<ZipEntry, byte[]> entries = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(apk.toFile())) {
            // All entries are read into memory because the same apk path is overwritten at the
            // end.
            for (ZipEntry e : java.util.Collections.list(zip.entries())) entries.put(e, zip.getInputStream(e).readAllBytes());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<ZipEntry, byte[]> e : entries.entrySet()) {
                byte[] data = e.getValue();
                // The buffer wraps data, so table and xml edit in place the bytes written below;
                // Android's binary formats are little-endian.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getKey().getName().equals("resources.arsc")) table(b);
                else if (e.getKey().getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) xml(b);
                ZipEntry n = new ZipEntry(e.getKey().getName());
                n.setMethod(e.getKey().getMethod());
                // ZipOutputStream needs size, compressed size and CRC before a STORED entry, so
                // they are computed from the data.
                if (n.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.write(apk, bytes.toByteArray());
        // With attrType 4, 0x7f040012 is written back as 0x7f010012 and 0x7f010003 as 0x7f040003.
        Pattern hex = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})");
        try (Stream<Path> files = Files.walk(rDir)) {
            for (Path p : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = hex.matcher(Files.readString(p));
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, String.format("0x7f%02x%s", swapType(Integer.parseInt(m.group(1), 16)), m.group(2)));
                Files.writeString(p, m.appendTail(sb));
            }
        }
    }

    static void value(ByteBuffer b, int at) { // Res_value: size u16, res0 u8, dataType u8, data u32
        int type = b.get(at + 3);
        // Only reference and attribute values (0x01, 0x02 and the dynamic forms 0x07, 0x08) carry
        // resource ids; strings, colours and the like stay as they are.
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(at + 4, remapId(b.getInt(at + 4)));
    }

    static void table(ByteBuffer b) {
        // Each chunk has type at 0, header size at 2 and total size at 4; the walk starts after
        // the table header.
        for (int pkg = b.getShort(2); pkg < b.getInt(4); pkg += b.getInt(pkg + 4)) {
            if (b.getShort(pkg) != 0x0200) continue; // skip the global string pool
            // A package header has an 8-byte chunk header, a 4-byte id and a 256-byte name, so the
            // type string pool offset sits at 268.
            int typeStrings = pkg + b.getInt(pkg + 268);
            int offsets = typeStrings + b.getShort(typeStrings + 2);
            if (b.getInt(typeStrings + 8) < attrType) throw new IllegalStateException("no type 0x" + Integer.toHexString(attrType));
            // Type names are indexed by id minus 1; swapping offsets 0 and attrType-1 renames
            // types 1 and attrType to match the swapped chunk ids below.
            int i = offsets, j = offsets + 4 * (attrType - 1); // type names: index = type id - 1
            int t = b.getInt(i); b.putInt(i, b.getInt(j)); b.putInt(j, t);
            for (int c = pkg + b.getShort(pkg + 2); c < pkg + b.getInt(pkg + 4); c += b.getInt(c + 4)) {
                int kind = b.getShort(c);
                if (kind != 0x0201 && kind != 0x0202) continue;
                // Type spec and type chunks both keep their type id at offset 8.
                b.put(c + 8, (byte) swapType(b.get(c + 8) & 0xff)); // typeSpec / type id
                if (kind != 0x0201) continue;
                // Type chunk fields: entry count at 12, entries start at 16, and the offset table
                // right after the header.
                int count = b.getInt(c + 12), start = c + b.getInt(c + 16), index = c + b.getShort(c + 2);
                for (int e = 0; e < count; e++) {
                    int off = b.getInt(index + 4 * e);
                    // -1 marks an entry that this configuration leaves out.
                    if (off == -1) continue;
                    int entry = start + off, size = b.getShort(entry), flags = b.getShort(entry + 2);
                    // Flag bit 0 marks a map entry; a simple entry has one Res_value right after
                    // its header.
                    if ((flags & 0x0001) == 0) { value(b, entry + size); continue; }
                    b.putInt(entry + 8, remapId(b.getInt(entry + 8))); // parent style
                    // A map entry has the parent at 8 and the count at 12, then that many 12-byte
                    // items of attr id plus Res_value.
                    for (int m = 0, map = entry + size; m < b.getInt(entry + 12); m++, map += 12) {
                        b.putInt(map, remapId(b.getInt(map))); // key: attr id
                        value(b, map + 4);
                    }
                }
            }
        }
    }

    static void xml(ByteBuffer b) {
        // The same chunk walk as in table, starting after the XML file header.
        for (int c = b.getShort(2); c < b.getInt(4); c += b.getInt(c + 4)) {
            int kind = b.getShort(c), body = c + b.getShort(c + 2);
            if (kind == 0x0180) { // resource map: attribute name -> attr id
                // The map's ids are u32 values from the chunk body to its end.
                for (int p = body; p < c + b.getInt(c + 4); p += 4) b.putInt(p, remapId(b.getInt(p)));
            } else if (kind == 0x0102) { // start element: attributes' typed values
                // These give the offset of the first attribute, the size of each and their count;
                // each attribute has 12 bytes of namespace, name and raw value before its typed
                // value.
                int start = b.getShort(body + 8), size = b.getShort(body + 10), count = b.getShort(body + 12);
                for (int i = 0; i < count; i++) value(b, body + start + i * size + 12);
            } else if (kind == 0x0104) { // CDATA typed value
                value(b, body + 4);
            }
        }
    }
}
