#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project dir, after
# maven-dependency-plugin copied the AARs: target/aar/main (runtime scope), target/aar/test (all).
# 1) AAR classes.jar (+ libs/*.jar) -> target/classes (main) / target/test-classes (test-only AARs)
# 2) aapt: R.java for the app and for every AAR package (same ids) + target/resources.ap_
set -euo pipefail
T=target
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/x
# framework resources (API 34) as an apk for aapt -I
FW=$T/android-fw.apk
[ -f $FW ] || (cd $T/android-fw && zip -q -0 ../android-fw.apk AndroidManifest.xml resources.arsc)

explode() { # $1 = dir of *.aar, $2 = class destination, $3 = dir whose AARs to skip
  local a x j
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    [ -n "${3:-}" ] && [ -f "$3/$(basename "$a")" ] && continue
    x=$T/aar/x/$(basename "$a" .aar)
    if [ ! -d "$x" ] || [ "$a" -nt "$x" ]; then
      rm -rf "$x"; mkdir -p "$x"
      unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$x" >/dev/null 2>&1 || true
      for j in "$x"/classes.jar "$x"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
      done
      rm -rf "$2/module-info.class" "$2/META-INF/versions"
      # aapt2-only syntax that Debian's aapt (v1) rejects
      if [ -d "$x/res" ]; then
        find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
      fi
    fi
    echo "$x"
  done
}
MAIN=$(explode $T/aar/main $T/classes)
if [ -d $T/aar/test ]; then explode $T/aar/test $T/test-classes $T/aar/main >/dev/null; fi

RES=(-S src/main/res); PKGS=()
for x in $MAIN; do
  [ -d "$x/res" ] || continue
  RES+=(-S "$x/res")
  PKGS+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
AP=$T/resources.ap_
if [ -f $AP ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aar/x -newer $AP -print -quit)" ]; then
  echo "android-prepare: resources up to date"; exit 0
fi
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FW" \
  -J $T/generated-sources/r --extra-packages "$EXTRA" \
  -F $AP
# R classes straight into target/classes: kotlinc and javac then see them on the class path
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name R.java)
echo "android-prepare: R.java for com.tornerix.guardio + ${#PKGS[@]} library packages; resources.ap_ $(stat -c %s $T/resources.ap_) bytes"
