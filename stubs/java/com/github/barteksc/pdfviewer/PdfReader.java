// Part of the AndroidPdfViewer stand-in (com.github.barteksc.pdfviewer, served by no registry;
// Android's PdfRenderer has no native side under Robolectric). Reads a PDF file's bytes: its
// objects (also those packed in object streams), the standard security handler's password check
// (revisions 2 to 6) and the page count of the document's page tree.
package com.github.barteksc.pdfviewer;

import com.shockwave.pdfium.PdfPasswordException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class PdfReader {

    private static final byte[] PAD = {
            0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56,
            (byte) 0xFF, (byte) 0xFA, 0x01, 0x08, 0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68,
            0x3E, (byte) 0x80, 0x2F, 0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A};
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+(\\d+)\\s+obj\\b");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final String text;
    private final Map<Integer, String> objects = new HashMap<>();
    private final Map<Integer, Integer> generations = new HashMap<>();
    private byte[] fileKey;
    private String cipher = "";

    private PdfReader(byte[] data) {
        this.text = new String(data, StandardCharsets.ISO_8859_1);
    }

    /** The number of pages; PdfPasswordException when the password opens no protected document. */
    static int pageCount(byte[] data, String password) throws IOException {
        PdfReader reader = new PdfReader(data);
        int header = reader.text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new IOException("File not in PDF format or corrupted.");
        }
        reader.readObjects();
        reader.unlock(password == null ? "" : password);
        reader.readObjectStreams();
        return reader.countPages();
    }

    private void readObjects() {
        Matcher m = OBJ.matcher(text);
        int from = 0;
        while (m.find(from)) {
            int start = m.end();
            int end = text.indexOf("endobj", start);
            if (end < 0) {
                break;
            }
            int stream = text.indexOf("stream", start);
            if (stream >= 0 && stream < end) {
                int endStream = text.indexOf("endstream", stream);
                if (endStream > 0) {
                    end = text.indexOf("endobj", endStream);
                    if (end < 0) {
                        break;
                    }
                }
            }
            int num = Integer.parseInt(m.group(1));
            objects.put(num, text.substring(start, end));   // a later revision replaces an earlier one
            generations.put(num, Integer.parseInt(m.group(2)));
            from = end + 6;
        }
    }

    private int countPages() throws IOException {
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        String catalog = null;
        while (root.find()) {
            catalog = objects.get(Integer.parseInt(root.group(1)));
        }
        if (catalog != null) {
            Matcher pages = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R").matcher(catalog);
            if (pages.find()) {
                String tree = objects.get(Integer.parseInt(pages.group(1)));
                Matcher count = tree == null ? null : Pattern.compile("/Count\\s+(\\d+)").matcher(tree);
                if (count != null && count.find()) {
                    return Integer.parseInt(count.group(1));
                }
            }
        }
        int leaves = 0;
        for (String body : objects.values()) {
            if (PAGE.matcher(body).find()) {
                leaves++;
            }
        }
        if (leaves == 0) {
            throw new IOException("File not in PDF format or corrupted.");
        }
        return leaves;
    }

    // ---- object streams ----

    private void readObjectStreams() throws IOException {
        Map<Integer, String> packed = new HashMap<>();
        for (Map.Entry<Integer, String> e : objects.entrySet()) {
            String body = e.getValue();
            if (!Pattern.compile("/Type\\s*/ObjStm").matcher(body).find()) {
                continue;
            }
            byte[] data = streamData(body);
            if (fileKey != null) {
                data = decrypt(e.getKey(), generations.get(e.getKey()), data);
            }
            if (body.contains("/FlateDecode")) {
                data = inflate(data);
            }
            int n = intEntry(body, "/N");
            int first = intEntry(body, "/First");
            if (data == null || n <= 0 || first < 0 || first > data.length) {
                continue;
            }
            String content = new String(data, StandardCharsets.ISO_8859_1);
            String[] head = content.substring(0, first).trim().split("\\s+");
            for (int i = 0; i + 1 < head.length && i / 2 < n; i += 2) {
                int start = first + Integer.parseInt(head[i + 1]);
                int end = i + 3 < head.length ? first + Integer.parseInt(head[i + 3]) : content.length();
                if (start <= end && end <= content.length()) {
                    packed.put(Integer.parseInt(head[i]), content.substring(start, end));
                }
            }
        }
        for (Map.Entry<Integer, String> e : packed.entrySet()) {
            if (!objects.containsKey(e.getKey())) {
                objects.put(e.getKey(), e.getValue());
            }
        }
    }

    private static byte[] streamData(String body) {
        int s = body.indexOf("stream");
        int e = body.lastIndexOf("endstream");
        if (s < 0 || e < s) {
            return null;
        }
        s += 6;
        if (body.startsWith("\r\n", s)) {
            s += 2;
        } else if (body.startsWith("\n", s) || body.startsWith("\r", s)) {
            s += 1;
        }
        int length = intEntry(body.substring(0, s), "/Length");
        if (length >= 0 && s + length <= e) {
            e = s + length;
        } else {
            while (e > s && (body.charAt(e - 1) == '\n' || body.charAt(e - 1) == '\r')) {
                e--;
            }
        }
        return body.substring(s, e).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] inflate(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int k = inflater.inflate(buf);
                if (k == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, k);
            }
        } catch (DataFormatException e) {
            throw new IOException("Corrupted object stream", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /**
     * The dictionary starting the text with its nested dictionaries' contents left out (their
     * own entries, such as a crypt filter's /Length, must not be read as the outer ones), except
     * the crypt filter method names, which stay as markers.
     */
    private static String topLevel(String dict) {
        StringBuilder out = new StringBuilder();
        int depth = 0;
        for (int i = 0; i < dict.length(); i++) {
            if (dict.startsWith("<<", i)) {
                depth++;
                i++;
                continue;
            }
            if (dict.startsWith(">>", i)) {
                if (--depth <= 0) {
                    break;
                }
                i++;
                continue;
            }
            if (depth <= 1) {
                out.append(dict.charAt(i));
            } else if (dict.startsWith("/AESV2", i)) {
                out.append(" /AESV2 ");
            }
        }
        return out.toString();
    }

    /** A direct integer entry of a dictionary, or -1 when it is missing or indirect. */
    private static int intEntry(String dict, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(-?\\d+)(?!\\s+\\d+\\s+R)").matcher(dict);
        return m.find() ? (int) Long.parseLong(m.group(1)) : -1;
    }

    // ---- standard security handler ----

    private void unlock(String password) throws IOException {
        Matcher ref = Pattern.compile("/Encrypt\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        String dict = null;
        while (ref.find()) {
            dict = objects.get(Integer.parseInt(ref.group(1)));
        }
        if (dict == null) {
            int inline = text.lastIndexOf("/Encrypt");
            if (inline < 0) {
                return;
            }
            dict = text.substring(inline + 8);
        }
        dict = topLevel(dict);
        if (!Pattern.compile("/Filter\\s*/Standard").matcher(dict).find()) {
            throw new IOException("Unsupported security handler");
        }
        int v = Math.max(intEntry(dict, "/V"), 0);
        int r = intEntry(dict, "/R");
        cipher = v == 5 ? "AESV3" : (v == 4 && dict.contains("/AESV2")) ? "AESV2" : "RC4";
        byte[] o = stringEntry(dict, "/O");
        byte[] u = stringEntry(dict, "/U");
        if (o == null || u == null || r < 2 || r > 6) {
            throw new IOException("Unsupported security handler");
        }
        if (r >= 5) {
            fileKey = unlockAes256(r, o, u, stringEntry(dict, "/OE"), stringEntry(dict, "/UE"), password);
        } else {
            Matcher idm = Pattern.compile("/ID\\s*\\[").matcher(text);
            byte[] id = new byte[0];
            while (idm.find()) {
                byte[] found = readString(text, idm.end());
                if (found != null) {
                    id = found;
                }
            }
            int length = intEntry(dict, "/Length");
            int n = r == 2 ? 5 : (length > 0 ? length / 8 : 5);
            int p = intEntry(dict, "/P");
            boolean metadata = !Pattern.compile("/EncryptMetadata\\s+false").matcher(dict).find();
            fileKey = unlockRc4Md5(r, n, o, u, p, id, metadata, password);
        }
        if (fileKey == null) {
            throw new PdfPasswordException("Password required or incorrect password.");
        }
    }

    /** Revisions 2-4: the password as user password, as owner password, else the empty user password. */
    private static byte[] unlockRc4Md5(int r, int n, byte[] o, byte[] u, int p, byte[] id, boolean metadata,
                                       String password) throws IOException {
        byte[] pw = password.getBytes(StandardCharsets.ISO_8859_1);
        byte[][] tries = {pw, ownerToUser(r, n, o, pw), new byte[0]};
        for (byte[] attempt : tries) {
            byte[] key = rc4Key(r, n, o, p, id, metadata, attempt);
            if (userMatches(r, key, u, id)) {
                return key;
            }
        }
        return null;
    }

    private static byte[] rc4Key(int r, int n, byte[] o, int p, byte[] id, boolean metadata, byte[] pw) throws IOException {
        MessageDigest md5 = digest("MD5");
        md5.update(pad(pw));
        md5.update(o, 0, Math.min(32, o.length));
        md5.update(new byte[]{(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
        md5.update(id);
        if (r >= 4 && !metadata) {
            md5.update(new byte[]{-1, -1, -1, -1});
        }
        byte[] h = md5.digest();
        if (r >= 3) {
            for (int i = 0; i < 50; i++) {
                md5.update(h, 0, n);
                h = md5.digest();
            }
        }
        return Arrays.copyOf(h, n);
    }

    private static boolean userMatches(int r, byte[] key, byte[] u, byte[] id) throws IOException {
        if (r == 2) {
            return Arrays.equals(rc4(key, PAD), Arrays.copyOf(u, 32));
        }
        MessageDigest md5 = digest("MD5");
        md5.update(PAD);
        md5.update(id);
        byte[] x = md5.digest();
        for (int i = 0; i < 20; i++) {
            x = rc4(xor(key, i), x);
        }
        return u.length >= 16 && Arrays.equals(x, Arrays.copyOf(u, 16));
    }

    /** Algorithm 7: the user password that an owner password unlocks. */
    private static byte[] ownerToUser(int r, int n, byte[] o, byte[] ownerPw) throws IOException {
        MessageDigest md5 = digest("MD5");
        byte[] h = md5.digest(pad(ownerPw));
        if (r >= 3) {
            for (int i = 0; i < 50; i++) {
                h = md5.digest(h);
            }
        }
        byte[] key = Arrays.copyOf(h, n);
        byte[] user = Arrays.copyOf(o, 32);
        if (r == 2) {
            return rc4(key, user);
        }
        for (int i = 19; i >= 0; i--) {
            user = rc4(xor(key, i), user);
        }
        return user;
    }

    /** Revisions 5 and 6 (AES-256): the password as user or owner password, else the empty one. */
    private static byte[] unlockAes256(int r, byte[] o, byte[] u, byte[] oe, byte[] ue, String password)
            throws IOException {
        if (o.length < 48 || u.length < 48 || oe == null || ue == null) {
            throw new IOException("Unsupported security handler");
        }
        byte[] pw = password.getBytes(StandardCharsets.UTF_8);
        if (pw.length > 127) {
            pw = Arrays.copyOf(pw, 127);
        }
        byte[] user = Arrays.copyOf(u, 48);
        for (byte[] attempt : new byte[][]{pw, new byte[0]}) {
            if (Arrays.equals(hash(r, attempt, Arrays.copyOfRange(o, 32, 40), user), Arrays.copyOf(o, 32))) {
                return aesNoIv(hash(r, attempt, Arrays.copyOfRange(o, 40, 48), user), oe);
            }
            if (Arrays.equals(hash(r, attempt, Arrays.copyOfRange(u, 32, 40), new byte[0]), Arrays.copyOf(u, 32))) {
                return aesNoIv(hash(r, attempt, Arrays.copyOfRange(u, 40, 48), new byte[0]), ue);
            }
        }
        return null;
    }

    /** SHA-256 of password, salt and user data; revision 6 hardens it (ISO 32000-2 algorithm 2.B). */
    private static byte[] hash(int r, byte[] pw, byte[] salt, byte[] udata) throws IOException {
        MessageDigest sha = digest("SHA-256");
        sha.update(pw);
        sha.update(salt);
        sha.update(udata);
        byte[] k = sha.digest();
        if (r == 5) {
            return k;
        }
        try {
            int i = 0;
            byte[] e;
            do {
                ByteArrayOutputStream k1 = new ByteArrayOutputStream();
                for (int j = 0; j < 64; j++) {
                    k1.write(pw);
                    k1.write(k);
                    k1.write(udata);
                }
                Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(k, 16, 16));
                e = aes.doFinal(k1.toByteArray());
                int sum = 0;
                for (int j = 0; j < 16; j++) {
                    sum += e[j] & 0xFF;
                }
                k = digest(sum % 3 == 0 ? "SHA-256" : sum % 3 == 1 ? "SHA-384" : "SHA-512").digest(e);
                i++;
            } while (i < 64 || (e[e.length - 1] & 0xFF) > i - 32);
        } catch (GeneralSecurityException ex) {
            throw new IOException(ex);
        }
        return Arrays.copyOf(k, 32);
    }

    private static byte[] aesNoIv(byte[] key, byte[] data) throws IOException {
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return aes.doFinal(Arrays.copyOf(data, 32));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Decrypts one object's stream with the file key (RC4, AESV2 or AESV3). */
    private byte[] decrypt(int num, Integer gen, byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        byte[] key = fileKey;
        if (!"AESV3".equals(cipher)) {
            int g = gen == null ? 0 : gen;
            MessageDigest md5 = digest("MD5");
            md5.update(fileKey);
            md5.update(new byte[]{(byte) num, (byte) (num >> 8), (byte) (num >> 16), (byte) g, (byte) (g >> 8)});
            if ("AESV2".equals(cipher)) {
                md5.update(new byte[]{0x73, 0x41, 0x6C, 0x54});
            }
            key = Arrays.copyOf(md5.digest(), Math.min(fileKey.length + 5, 16));
        }
        if ("RC4".equals(cipher)) {
            return rc4(key, data);
        }
        if (data.length < 32) {
            return new byte[0];
        }
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return aes.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---- primitives ----

    private static byte[] pad(byte[] pw) {
        byte[] out = new byte[32];
        int n = Math.min(pw.length, 32);
        System.arraycopy(pw, 0, out, 0, n);
        System.arraycopy(PAD, 0, out, n, 32 - n);
        return out;
    }

    private static byte[] xor(byte[] key, int i) {
        byte[] k = new byte[key.length];
        for (int j = 0; j < key.length; j++) {
            k[j] = (byte) (key[j] ^ i);
        }
        return k;
    }

    private static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }

    private static MessageDigest digest(String name) throws IOException {
        try {
            return MessageDigest.getInstance(name);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static byte[] stringEntry(String dict, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "(?![A-Za-z])\\s*").matcher(dict);
        return m.find() ? readString(dict, m.end()) : null;
    }

    /** A literal (...) or hex <...> string starting at pos, or null when none starts there. */
    private static byte[] readString(String s, int pos) {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
        if (pos >= s.length()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (s.charAt(pos) == '<') {
            StringBuilder hex = new StringBuilder();
            for (int i = pos + 1; i < s.length() && s.charAt(i) != '>'; i++) {
                if (Character.digit(s.charAt(i), 16) >= 0) {
                    hex.append(s.charAt(i));
                }
            }
            if (hex.length() % 2 == 1) {
                hex.append('0');
            }
            for (int i = 0; i < hex.length(); i += 2) {
                out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
            }
            return out.toByteArray();
        }
        if (s.charAt(pos) != '(') {
            return null;
        }
        int depth = 1;
        for (int i = pos + 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char e = s.charAt(++i);
                int oct = Character.digit(e, 8);
                if (oct >= 0) {
                    int value = oct;
                    for (int k = 0; k < 2 && i + 1 < s.length() && Character.digit(s.charAt(i + 1), 8) >= 0; k++) {
                        value = value * 8 + Character.digit(s.charAt(++i), 8);
                    }
                    out.write(value & 0xFF);
                } else if (e == 'n') {
                    out.write('\n');
                } else if (e == 'r') {
                    out.write('\r');
                } else if (e == 't') {
                    out.write('\t');
                } else if (e == 'b') {
                    out.write('\b');
                } else if (e == 'f') {
                    out.write('\f');
                } else if (e == '\r') {
                    if (i + 1 < s.length() && s.charAt(i + 1) == '\n') {
                        i++;
                    }
                } else if (e != '\n') {
                    out.write(e);
                }
                continue;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                return out.toByteArray();
            }
            out.write(c);
        }
        return out.toByteArray();
    }
}
