#!/usr/bin/env bash
# Builds the app, then runs the tests (test) or the app (start [feed]) against stubs/server.py.
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { apt-get update -qq && apt-get install -y -qq aapt android-framework-res; }
mvn -B -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
rm -rf target/aar/x target/gen && mkdir -p target/classes target/gen target/aar/x
res=() pkgs=com.cricheroes.oca
for a in target/aar/*.aar; do
  d=target/aar/x/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' {} +
done
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -J target/gen -F target/res.apk --extra-packages "$pkgs"
javac -nowarn -d target/classes $(find target/gen -name R.java)
python3 stubs/server.py & trap 'kill $!' EXIT
if [ "${1:-test}" = start ]; then mvn -B test -Dtest=StartApp -Dfeed="${2:-1}"; else mvn -B test; fi
