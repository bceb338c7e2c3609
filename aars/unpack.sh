#!/bin/bash
# Run by aars/pom.xml in target/: merges the classes.jar of each AAR in aar/ into aars-classes.jar
# (test-only ones into aars-test.jar), and gathers each AAR's res/ under res/<name>/ into aars-res.zip,
# with packages.txt naming the R package of each AAR that has resources.
set -euo pipefail
rm -rf unpacked classes test-classes res aars-classes.jar aars-test.jar aars-res.zip
mkdir -p unpacked classes test-classes res
: > res/packages.txt
extract() {  # jar, folder: unzip 11 means the jar held nothing but META-INF
  [ -f "$1" ] || return 0
  unzip -q -o "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
}
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "unpacked/$name"
  dest=classes
  case "$name" in androidx.test.monitor-*) dest=test-classes ;; esac
  extract "unpacked/$name/classes.jar" "$dest"
  for lib in "unpacked/$name"/libs/*.jar; do extract "$lib" "$dest"; done
  if [ -d "unpacked/$name/res" ] && [ -n "$(ls -A "unpacked/$name/res")" ]; then
    cp -r "unpacked/$name/res" "res/$name"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "unpacked/$name/AndroidManifest.xml" | head -1)
    echo "$name $pkg" >> res/packages.txt
  fi
done
(cd classes && zip -q -r ../aars-classes.jar .)
(cd test-classes && zip -q -r ../aars-test.jar .)
(cd res && zip -q -r ../aars-res.zip .)
