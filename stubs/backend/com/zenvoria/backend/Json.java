// Stand-in for the app's backend: a tiny JSON reader/writer for the local test server
// (objects become O, arrays ArrayList, numbers Long or Double).
package com.zenvoria.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    /** A JSON object. */
    static final class O extends LinkedHashMap<String, Object> {
        O() {
        }

        O(Map<String, Object> m) {
            super(m);
        }
    }

    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        if (p.more()) throw p.fail();
        return v;
    }

    private IllegalArgumentException fail() {
        return new IllegalArgumentException("bad JSON at " + i);
    }

    private boolean more() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i < s.length();
    }

    private boolean eat(char c) {
        if (more() && s.charAt(i) == c) {
            i++;
            return true;
        }
        return false;
    }

    private Object value() {
        if (!more()) throw fail();
        if (eat('{')) {
            O m = new O();
            if (eat('}')) return m;
            do {
                more();
                String k = string();
                if (!eat(':')) throw fail();
                m.put(k, value());
            } while (eat(','));
            if (!eat('}')) throw fail();
            return m;
        }
        if (eat('[')) {
            List<Object> l = new ArrayList<>();
            if (eat(']')) return l;
            do l.add(value()); while (eat(','));
            if (!eat(']')) throw fail();
            return l;
        }
        if (s.charAt(i) == '"') return string();
        for (String w : new String[]{"true", "false", "null"}) {
            if (s.startsWith(w, i)) {
                i += w.length();
                return w.equals("null") ? null : Boolean.valueOf(w);
            }
        }
        int st = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(st, i);
        if (n.isEmpty()) throw fail();
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
    }

    private String string() {
        if (i >= s.length() || s.charAt(i) != '"') throw fail();
        StringBuilder b = new StringBuilder();
        for (i++; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                i++;
                return b.toString();
            }
            if (c == '\\') {
                c = s.charAt(++i);
                int k = "nrtbf".indexOf(c);
                if (c == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else b.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : c);
            } else b.append(c);
        }
        throw fail();
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    private static void write(Object v, StringBuilder b) {
        if (v instanceof Map || v instanceof List) {
            boolean map = v instanceof Map, first = true;
            b.append(map ? '{' : '[');
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                if (!first) b.append(',');
                first = false;
                if (map) {
                    quote(String.valueOf(((Map.Entry<?, ?>) o).getKey()), b);
                    b.append(':');
                    o = ((Map.Entry<?, ?>) o).getValue();
                }
                write(o, b);
            }
            b.append(map ? '}' : ']');
        } else if (v == null || v instanceof Number || v instanceof Boolean) b.append(v);
        else quote(v.toString(), b);
    }

    private static void quote(String s, StringBuilder b) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
