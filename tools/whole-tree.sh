#!/bin/bash
# Compiles the whole tree, ignoring the left-out list, and prints every error:
#   Kotlin: kotlinc over every .kt and .java file (mvn compile -Dleftout=none);
#   Java:   javac over every .java file against the classes the normal build makes (the Kotlin
#           files that are left out are missing there, so Java code that uses them errs too).
# usage: bash tools/whole-tree.sh [log file]      (prints a count of errors per file at the end)
set -u
cd "$(dirname "$0")/.."
LOG=${1:-target/whole-tree.log}
mkdir -p target
mvn -B -q -Dstyle.color=never compile > target/build.log 2>&1 || echo "whole-tree.sh: the normal build fails (target/build.log)"
mvn -B -q -Dstyle.color=never dependency:build-classpath -Dmdep.outputFile=target/classpath.txt > /dev/null
find src/main/java stubs/java -name '*.java' 2>/dev/null > target/java-files.txt
rm -rf target/whole-tree-javac; mkdir -p target/whole-tree-javac
{
  echo "== javac (every .java file)"
  javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d target/whole-tree-javac \
    -cp "target/classes:$(cat target/classpath.txt)" @target/java-files.txt 2>&1
  echo "== kotlinc (every .kt file)"
  mvn -B -q -Dstyle.color=never compile -Dleftout=none 2>&1 | grep '^\[ERROR\] file:' | sed 's|^\[ERROR\] file://||'
} > "$LOG"
mvn -B -q -Dstyle.color=never compile > /dev/null 2>&1  # back to the normal build's sources and classes
grep -oE '^(/[^:]*/)?(src/main/java|stubs/java|target/src/main)/[^:]*\.(kt|java)' "$LOG" \
  | sed 's|.*target/src/main/|src/main/java/|; s|^/.*/src/main/java/|src/main/java/|' | sort | uniq -c | sort -rn
echo "whole-tree.sh: $(grep -cE '(\.java:[0-9]+: error:|\.kt:[0-9]+:[0-9]+ )' "$LOG") errors in $(grep -oE '[^ ]*\.(kt|java):[0-9]+' "$LOG" | sed 's/:[0-9]*$//' | sort -u | wc -l) files; all of them in $LOG"
