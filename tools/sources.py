#!/usr/bin/env python3
"""The source trees the compilers see: src/main/java and stubs/java -> target/src/main,
src/test/java -> target/src/test, each file hard-linked (or copied), less the files named in the
left-out list (leftout.txt; one path a line from the project root, # starts a comment).
usage: sources.py <basedir> <builddir> <left-out list or "none">"""
import os, shutil, sys

base, out, listfile = sys.argv[1:4]
left = set()
if listfile != "none":
    for line in open(os.path.join(base, listfile), encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            left.add(os.path.normpath(line))
trees = {"main": ["src/main/java", "stubs/java"], "test": ["src/test/java"]}
for kind, roots in trees.items():
    dest = os.path.join(out, "src", kind)
    want = {}
    for root in roots:
        for d, _, files in os.walk(os.path.join(base, root)):
            for f in files:
                if not f.endswith((".kt", ".java")):
                    continue
                src = os.path.join(d, f)
                rel = os.path.relpath(src, base)
                if rel in left:
                    continue
                want[os.path.relpath(src, os.path.join(base, root))] = src
    for d, _, files in os.walk(dest):
        for f in files:
            p = os.path.join(d, f)
            if os.path.relpath(p, dest) not in want:
                os.remove(p)
    for rel, src in want.items():
        p = os.path.join(dest, rel)
        if os.path.exists(p) and os.path.samefile(p, src):
            continue
        os.makedirs(os.path.dirname(p), exist_ok=True)
        if os.path.lexists(p):
            os.remove(p)
        try:
            os.link(src, p)
        except OSError:
            shutil.copy2(src, p)
    os.makedirs(dest, exist_ok=True)
    print(f"sources.py: {kind}: {len(want)} files ({listfile})")
