#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): unpacks the AARs copied to target/aar, puts their
# classes in target/classes, links the app's and the libraries' resources with aapt v1 into
# target/resources.ap_ and generates the libraries' R classes. The committed R.java files stay.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aars generated-sources/r
mkdir -p aars generated-sources/r classes
res=() packages=()
for aar in aar/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 reads only the older spelling of these.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ {' \
      -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' \
      -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' -e '}' {} +
    find "$dir"/res/layout* -name '*.xml' -exec sed -i 's|="@id/|="@+id/|g' {} + 2>/dev/null || true
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A ../src/main/assets \
  -F resources.ap_ -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")"
rm generated-sources/r/com/talroro/ipsafe/R.java generated-sources/r/androidx/cardview/R.java
