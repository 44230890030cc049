#!/usr/bin/env python3
"""Rewrite an AAR's res/ (in place) so that Debian's aapt (v1, Android 10) accepts it.

AARs are built with aapt2 and against newer framework resources. aapt v1 rejects:
  * <id name="x"/>                       -> written as <item type="id" name="x"/>
  * <dimen name="x">30%</dimen>          -> <item name="x" type="dimen" format="fraction">30%</item>
  * <macro name="m">value</macro>        -> dropped; every @macro/m in this res/ replaced by value
  * <overlayable>, <staging-public-group> blocks -> dropped
  * the same <attr> twice in one <declare-styleable> -> second one dropped
  * @id/x used before @+id/x declares it (layouts)   -> written as @+id/x
  * <attr name="android:X"/> in a <declare-styleable> where the -I table lacks X (android:lStar
    is API 31, Debian's table API 29) -> <attr name="android_X"/>, declared once: R keeps the
    field X_android_X that library code reads (else NoSuchFieldError ColorStateListItem_android_lStar)
  * other android:X attributes / @android:T/X / ?android:attr/X that the -I framework table lacks
    (e.g. android:lStar, API 31, against API 29's framework-res.apk) -> the line (values)
    or the attribute (layouts, drawables, colors...) is dropped.
usage: aar-res-fix.py <framework-names.txt> <res-dir>...
framework-names.txt: lines "type/name" of the -I table (android-res.sh makes it with aapt dump).
AGP writes one element per line in an AAR's values.xml, which this line-based rewrite relies on.
"""
import os, re, sys

known = set(open(sys.argv[1]).read().split())
# Bag/attribute-ish names that aapt v1 tolerates unknown: none. Keep it strict.

ANDROID_REF = re.compile(r"[@?]android:(?:(\w+)/)?([\w.]+)")
ANDROID_ATTR_NAME = re.compile(r'name="android:([\w.]+)"')
ANDROID_XML_ATTR = re.compile(r'\s+android:([\w.]+)="[^"]*"')


def ref_ok(m):
    typ, name = m.group(1) or "attr", m.group(2)
    if typ == "attr" and m.group(0).startswith("@"):
        typ = "attr"
    return f"{typ}/{name}" in known


NEW_ATTRS, DECLARED = set(), set()
ANY_FORMAT = "reference|color|float|dimension|integer|boolean|string|fraction"


def fix_values(lines, macros):
    out, styleable_attrs, skip_block = [], None, None
    for line in lines:
        s = line.strip()
        if skip_block:
            if f"</{skip_block}>" in s:
                skip_block = None
            continue
        def drop():  # drop this element; if it spans lines, up to its end tag
            nonlocal skip_block
            t = re.match(r"\s*<([\w-]+)", line)
            if t and not s.endswith("/>") and f"</{t.group(1)}>" not in s:
                skip_block = t.group(1)
        m = re.match(r"<(overlayable|staging-public-group|staging-public-group-final)\b", s)
        if m:
            if not s.endswith("/>") and f"</{m.group(1)}>" not in s:
                skip_block = m.group(1)
            continue
        if s.startswith("<macro "):
            continue
        if s.startswith("<declare-styleable"):
            styleable_attrs = set()
        elif s.startswith("</declare-styleable"):
            styleable_attrs = None
        # aapt2 takes a fraction as a dimen value (<dimen name="x">30%</dimen>); aapt v1 wants it typed
        line = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', line)
        line = re.sub(r"<id\b([^>]*?)/>", r'<item type="id"\1/>', line)
        line = re.sub(r"<id\b([^>]*)>(.*?)</id>", r'<item type="id"\1>\2</item>', line)
        line = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), line)
        n = ANDROID_ATTR_NAME.search(line)
        if n and f"attr/{n.group(1)}" not in known and styleable_attrs is not None and re.match(r"\s*<attr\b", line):
            # keep the R.styleable field (code reads R.styleable.X_android_lStar): a local attr
            # "android_lStar" gives the same field name; it is declared once at the end of the file
            local = "android_" + n.group(1)
            line = re.sub(r"<attr\b[^>]*?/>", f'<attr name="{local}"/>', line)
            NEW_ATTRS.add(local)
        elif n and f"attr/{n.group(1)}" not in known and re.match(r"\s*<(attr|item|public|enum|flag)\b", line):
            drop()
            continue  # unknown framework attribute (style item, public, ...)
        if any(not ref_ok(r) for r in ANDROID_REF.finditer(line)) and re.match(r"\s*<item\b", line):
            drop()
            continue  # style item whose value points at a framework resource that is missing
        if n and re.match(r"\s*<attr\b", line):  # android:X may not be given a format again
            line = re.sub(r'\s+format="[^"]*"', "", line)
        if styleable_attrs is not None:
            a = re.match(r'\s*<attr\b[^>]*name="([^"]+)"', line)
            if a:
                if a.group(1) in styleable_attrs:
                    continue
                styleable_attrs.add(a.group(1))
        out.append(line)
    return out


ATTR_WITH_ANDROID_REF = re.compile(r'\s+[\w:]+="[@?]android:(?:(\w+)/)?([\w.]+)"')


def fix_xml(text):
    # android:X="..." where the framework table has no attr X
    text = ANDROID_XML_ATTR.sub(lambda m: m.group(0) if f"attr/{m.group(1)}" in known else "", text)
    # any attribute whose value is a missing framework resource (@android:color/system_..., ...)
    text = ATTR_WITH_ANDROID_REF.sub(
        lambda m: m.group(0) if f"{m.group(1) or 'attr'}/{m.group(2)}" in known else "", text)
    # aapt2 accepts @id/x before any @+id/x has declared it; aapt v1 does not
    text = re.sub(r'"@id/', '"@+id/', text)
    return text


def main():
    for res in sys.argv[2:]:
        macros = {}
        values_files = []
        for d, _, files in os.walk(res):
            for f in files:
                if f.endswith(".xml") and os.path.basename(d).startswith("values"):
                    values_files.append(os.path.join(d, f))
        for p in values_files:
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding="utf-8").read(), re.S):
                macros[m.group(1)] = m.group(2).strip()
        for _ in range(5):  # macros may point at macros
            macros = {k: re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), v)
                      for k, v in macros.items()}
        for d, _, files in os.walk(res):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                p = os.path.join(d, f)
                text = open(p, encoding="utf-8").read()
                if os.path.basename(d).startswith("values"):
                    NEW_ATTRS.clear()
                    new = "".join(fix_values(text.splitlines(keepends=True), macros))
                    if NEW_ATTRS:
                        decl = "".join(f'    <attr name="{a}" format="{ANY_FORMAT}"/>\n' for a in sorted(NEW_ATTRS - DECLARED))
                        DECLARED.update(NEW_ATTRS)
                        new = new.replace("</resources>", decl + "</resources>")
                else:
                    new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), fix_xml(text))
                if new != text:
                    open(p, "w", encoding="utf-8").write(new)


if __name__ == "__main__":
    main()
