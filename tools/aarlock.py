#!/usr/bin/env python3
"""aarlock: flatten the AndroidX/AAR dependency graph into a pinned Maven list.

Why: AndroidX/Material POMs name AAR dependencies without <type>aar</type>
(Maven then looks for a .jar that does not exist), Kotlin-multiplatform "root"
artifacts carry only metadata jars, and sibling pins like [1.7.0] vs [1.6.1]
make Maven's collector fail ("Could not resolve version conflict").
This script walks the POMs itself with Gradle's rule (highest version wins),
and writes one <dependency> per artifact, each with a *:* exclusion, between
the markers  <!-- BEGIN aarlock -->  and  <!-- END aarlock -->  of pom.xml.

Input file (default tools/aarlock.txt), one entry a line:
    compile g:a:v        a root for main code (scope compile)
    test    g:a:v        a root for tests (scope test)
    force   g:a:v        use exactly this version of g:a (a may be *: the whole group, e.g.
                         force androidx.lifecycle:*:2.8.7 aligns lifecycle as Gradle constraints do;
                         a trailing * is a prefix: org.jetbrains.kotlinx:kotlinx-coroutines-*:1.9.0)
    drop    g:a          leave g:a out of the list (e.g. kotlin-stdlib-common)
    leaf    g:a          do not walk into g:a (let Maven resolve it normally)
    lock    g:a          walk g:a and pin it with an exclusion although it is a jar (its POM names
                         AARs without their type)
Walked ("locked"): groupId androidx.* or com.google.android.material, and any
artifact whose POM says <packaging>aar</packaging>. Everything else is a leaf:
emitted at the highest version asked for, WITHOUT exclusions, so Maven resolves
its (well-formed, jar-only) transitive closure itself.
POMs are fetched through the ordinary mvn client (one batch per BFS level).
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
from collections import defaultdict

REPO = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
MVN = os.environ.get("MVN", "mvn")
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")


def fetch_poms(coords):
    missing = sorted({c for c in coords if not os.path.exists(pom_path(*c))})
    if not missing:
        return
    with tempfile.TemporaryDirectory() as d:
        deps = "".join(
            f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            "<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
            "</exclusion></exclusions></dependency>\n" for g, a, v in missing)
        open(os.path.join(d, "pom.xml"), "w").write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            "<groupId>aarlock</groupId><artifactId>fetch</artifactId><version>1</version>"
            f"<packaging>pom</packaging><dependencies>{deps}</dependencies></project>")
        r = subprocess.run([MVN, "-q", "-B", "-f", os.path.join(d, "pom.xml"), f"{DEP_PLUGIN}:resolve"],
                           stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    for g, a, v in missing:  # fallback one by one (e.g. one bad coordinate broke the batch)
        if not os.path.exists(pom_path(g, a, v)):
            subprocess.run([MVN, "-q", "-B", f"{DEP_PLUGIN}:get", f"-Dartifact={g}:{a}:{v}:pom",
                            "-Dtransitive=false"], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)


SUBST = {}


def available(g, a, v):
    """The version to use for g:a:v: v itself if its POM is served, else the lowest served
    release above v (many older AndroidX releases are not on the registry), else the newest."""
    if os.path.exists(pom_path(g, a, v)):
        return v
    if (g, a, v) in SUBST:
        return SUBST[(g, a, v)]
    md = os.path.join(REPO, *g.split("."), a, "maven-metadata-central.xml")
    if not os.path.exists(md):
        subprocess.run([MVN, "-q", "-B", "-U", f"{DEP_PLUGIN}:get", f"-Dartifact={g}:{a}:RELEASE:pom",
                        "-Dtransitive=false"], stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(md):
        sys.exit(f"aarlock: {g}:{a} is not served at all (asked for {v})")
    vs = [x for x in re.findall(r"<version>([^<]+)</version>", open(md).read())
          if not re.search(r"(alpha|beta|rc|dev)", x, re.I)]
    up = sorted([x for x in vs if vkey(x) > vkey(v)], key=vkey)
    pick = up[0] if up else max(vs, key=vkey)
    print(f"aarlock: note: {g}:{a}:{v} is not served; using {pick}", file=sys.stderr)
    fetch_poms([(g, a, pick)])
    SUBST[(g, a, v)] = pick
    return pick


def strip(t):
    return t.split("}", 1)[1] if t.startswith("{") else t


def txt(e, name, props=None):
    for c in e:
        if strip(c.tag) == name:
            s = (c.text or "").strip()
            if props:
                s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            return s
    return None


_pom_cache = {}


def read_pom(g, a, v):
    key = (g, a, v)
    if key in _pom_cache:
        return _pom_cache[key]
    root = ET.parse(pom_path(g, a, v)).getroot()
    props = {"project.version": v, "version": v, "project.groupId": g, "pom.version": v}
    for c in root:
        if strip(c.tag) == "properties":
            for p in c:
                props[strip(p.tag)] = (p.text or "").strip()
    packaging = txt(root, "packaging") or "jar"
    deps = []
    for c in root:
        if strip(c.tag) != "dependencies":
            continue
        for d in c:
            dg, da, dv = txt(d, "groupId", props), txt(d, "artifactId", props), txt(d, "version", props)
            scope = txt(d, "scope", props) or "compile"
            optional = (txt(d, "optional", props) or "false") == "true"
            if scope not in ("compile", "runtime") or optional:
                continue
            if not dv or "${" in dv:
                if walked(g, packaging):
                    print(f"aarlock: warning: {g}:{a}:{v} -> {dg}:{da} has no usable version ({dv})", file=sys.stderr)
                continue
            deps.append((dg, da, range_floor(dv)))
    res = (packaging, deps)
    _pom_cache[key] = res
    return res


def range_floor(v):
    """'[1.7.6]' -> 1.7.6, '[1.0,2.0)' -> 1.0, '1.2' -> 1.2 (Gradle: highest wins anyway)."""
    m = re.match(r"^[\[(]\s*([^,\])]*)", v)
    return m.group(1).strip() if m else v


def vkey(v):
    out = []
    for part in re.split(r"[.\-]", v):
        if part.isdigit():
            out.append((2, int(part), ""))
        else:
            q = part.lower()
            rank = {"alpha": -4, "beta": -3, "rc": -2, "m": -5}.get(re.sub(r"\d+", "", q), -1)
            num = int(re.sub(r"\D", "", q) or 0)
            out.append((0, rank, f"{num:09d}"))
    return out + [(1, 0, "")]  # release > qualifier at same position


LOCK = set()


def walked(g, packaging, a=None):
    return (g, a) in LOCK or g.startswith("androidx.") or g == "com.google.android.material" or packaging == "aar"


def main():
    cfg = sys.argv[1] if len(sys.argv) > 1 else "tools/aarlock.txt"
    pomfile = sys.argv[2] if len(sys.argv) > 2 else "pom.xml"
    roots, force, leaf, drop = [], {}, set(), set()
    for line in open(cfg):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        kind, coord = line.split()
        parts = coord.split(":")
        if kind in ("compile", "test"):
            roots.append((kind, parts[0], parts[1], parts[2]))
        elif kind == "force":
            force[(parts[0], parts[1])] = parts[2]
        elif kind == "leaf":
            leaf.add((parts[0], parts[1]))
        elif kind == "lock":
            LOCK.add((parts[0], parts[1]))
        elif kind == "drop":
            drop.add((parts[0], parts[1]))
    _force = force
    class F(dict):
        def get(self, ga, d=None):
            if ga in _force:
                return _force[ga]
            for (fg, fa), fv in _force.items():
                if fg == ga[0] and fa.endswith("*") and ga[1].startswith(fa[:-1]):
                    return fv
            return d
    force = F()
    sel = {}
    for it in range(20):
        reqs = defaultdict(set)
        for _, g, a, v in roots:
            reqs[(g, a)].add(v)
        edges = defaultdict(set)
        visited, level = set(), [(g, a) for _, g, a, _ in roots]
        while level:
            def ver(ga):
                vs = set(reqs[ga]) | ({sel[ga]} if ga in sel else set())
                v = force.get(ga) or max(vs, key=vkey)
                return available(ga[0], ga[1], v)
            todo = [ga for ga in dict.fromkeys(level) if ga not in visited]
            fetch_poms([(g, a, force.get((g, a)) or max(set(reqs[(g, a)]) | ({sel[(g, a)]} if (g, a) in sel else set()), key=vkey)) for g, a in todo])
            nxt = []
            for ga in todo:
                visited.add(ga)
                packaging, deps = read_pom(ga[0], ga[1], ver(ga))
                if ga in leaf or not walked(ga[0], packaging, ga[1]):
                    continue
                for dg, da, dv in deps:
                    reqs[(dg, da)].add(dv)
                    edges[ga].add((dg, da))
                    nxt.append((dg, da))
            level = nxt
        new = {ga: available(ga[0], ga[1], force.get(ga) or max(set(reqs[ga]) | ({sel[ga]} if ga in sel else set()), key=vkey))
               for ga in visited}
        if new == sel:
            break
        sel = new
    # scope: compile if reachable from a compile root
    main_set, stack = set(), [(g, a) for k, g, a, _ in roots if k == "compile"]
    while stack:
        ga = stack.pop()
        if ga in main_set:
            continue
        main_set.add(ga)
        stack.extend(edges.get(ga, ()))
    lines, n_aar, n_jar, n_leaf, skipped = [], 0, 0, 0, []
    EXCL = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    for ga in sorted(sel, key=lambda x: (x not in main_set, x)):
        g, a = ga
        v = sel[ga]
        packaging, deps = read_pom(g, a, v)
        kmp_root = any(dg == g and da in (a + "-android", a + "-jvm") for dg, da, _ in deps)
        if ga in drop:
            continue
        if kmp_root and walked(g, packaging, a) and ga not in leaf:
            skipped.append(f"{g}:{a}")
            continue
        scope = "" if ga in main_set else "<scope>test</scope>"
        if ga in leaf or not walked(g, packaging, a):
            n_leaf += 1
            lines.append(f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{scope}</dependency>")
            continue
        typ = "<type>aar</type>" if packaging == "aar" else ""
        n_aar += bool(typ)
        n_jar += not typ
        lines.append(f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{scope}{EXCL}</dependency>")
    text = open(pomfile).read()
    outside = re.sub(r"<!-- BEGIN aarlock.*?<!-- END aarlock -->", "", text, flags=re.S)
    declared = set(re.findall(r"<groupId>([^<]+)</groupId>\s*<artifactId>([^<]+)</artifactId>", outside))
    lines = [l for l in lines if not any(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>" in l
                                         for g, a in declared if g != "*")]
    block = "\n".join(lines)
    new_text, n = re.subn(r"(<!-- BEGIN aarlock[^>]*-->)(.*?)\n([ \t]*<!-- END aarlock -->)",
                          lambda m: m.group(1) + "\n" + block + "\n" + m.group(3), text, flags=re.S)
    if n != 1:
        sys.exit("aarlock: markers <!-- BEGIN aarlock --> / <!-- END aarlock --> not found once in " + pomfile)
    open(pomfile, "w").write(new_text)
    print(f"aarlock: {n_aar} aar + {n_jar} locked jar + {n_leaf} leaf deps written to {pomfile}; "
          f"{len(skipped)} KMP root artifacts skipped (metadata only); {it + 1} passes", file=sys.stderr)


if __name__ == "__main__":
    main()
