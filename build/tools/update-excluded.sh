#!/bin/bash
# Rebuilds build/excluded-files.txt: starts from the first-commit files whose imports don't resolve
# (find-unresolved.py), then compiles and moves each failing first-commit file out until the build
# is clean. Stops, without excluding anything, when a file added after the first commit fails. Files
# added after the first commit that the list already holds back stay held back.
# Usage: bash build/tools/update-excluded.sh   (from the repository root; needs one online build first)
set -e
cd "$(dirname "$0")/../.."
ROOT=$(pwd)
TMP=$(mktemp -d)
FIRST=$(git rev-list --max-parents=0 HEAD)
git show --name-only --format= "$FIRST" | sed 's|src/main/java/||' | sort > "$TMP/first.txt"
mvn -q -o dependency:build-classpath -Dmdep.outputFile="$TMP/cp.txt" -Dmdep.includeScope=compile >/dev/null
for j in $(tr ':' '\n' < "$TMP/cp.txt"); do unzip -Z1 "$j" 2>/dev/null | grep '\.class$' || true; done \
  | sed 's/\.class$//; s|/|.|g' | sort -u > "$TMP/classes.txt"
grep -vFxf "$TMP/first.txt" build/excluded-files.txt > "$TMP/held.txt" || true
bash build/aapt.sh
CLASSES="$TMP/classes.txt" python3 build/tools/find-unresolved.py target/generated-sources/r stubs/android/src > "$TMP/unresolved.tsv"
cut -f1 "$TMP/unresolved.tsv" | grep -Fxf "$TMP/first.txt" > build/excluded-files.txt || true
cat "$TMP/held.txt" >> build/excluded-files.txt
for i in $(seq 1 30); do
  if mvn -q -o compile > "$TMP/build.log" 2>&1; then echo "clean; $(wc -l < build/excluded-files.txt) files out"; exit 0; fi
  failing=$(grep -oE "$ROOT/target/app-src/[^:]+\.(kt|java)" "$TMP/build.log" | sed "s|$ROOT/target/app-src/||" | sort -u)
  [ -n "$failing" ] || { grep ERROR "$TMP/build.log" | head -20; exit 1; }
  added=$(echo "$failing" | grep -vFxf "$TMP/first.txt" || true)
  if [ -n "$added" ]; then
    echo "files added after the first commit fail:"
    grep -E "ERROR.*/app-src/" "$TMP/build.log" | sed -E 's/.*app-src\///' | grep -Ff <(echo "$added") | sort -u | head -40
    exit 1
  fi
  (cat build/excluded-files.txt; echo "$failing") | sort -u > "$TMP/ex" && cp "$TMP/ex" build/excluded-files.txt
done
