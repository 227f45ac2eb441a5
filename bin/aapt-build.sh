#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin:copy-dependencies copied the .aar files.
#  1. unzip each AAR; explode the main AARs' classes.jar (+ libs/*.jar) into target/classes (seen by
#     kotlinc, javac and surefire), test-only AARs' into target/aar-test-classes (surefire only);
#  2. relocate kotlin-android-extensions so kotlinc loads it with -Xplugin next to kapt;
#  3. target/app-src: src/main/java without R$id.java (javac and kapt would see a duplicate R.id);
#  4. aapt package: app res + every AAR's res as overlays -> R.java for the app and for each library
#     package (--extra-packages), resources.ap_ and the manifest for Robolectric (test_config.properties).
set -euo pipefail
BASEDIR=$1; BUILD=$2; PLATFORM=$3
OUT=$BUILD/aapt; GEN=$BUILD/generated-sources/r
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$PLATFORM" ] || { echo "$PLATFORM missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$OUT" "$GEN" "$BUILD/aars" "$BUILD/aar-test-classes"
mkdir -p "$OUT" "$GEN" "$BUILD/aars/main" "$BUILD/aars/test" "$BUILD/classes" "$BUILD/aar-test-classes"

for scope in main test; do
  for f in "$BUILD/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    # copy-dependencies cannot leave main AARs out of the test set: skip them here
    [ "$scope" = test ] && [ -f "$BUILD/aar-files/main/$(basename "$f")" ] && continue
    d="$BUILD/aars/$scope/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d" -x 'lint.jar' 'annotations.zip' 'jni/*' 2>/dev/null || [ $? -eq 11 ]
    cls="$BUILD/classes"; [ "$scope" = test ] && cls="$BUILD/aar-test-classes"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*' -d "$cls" 2>/dev/null || [ $? -eq 11 ]   # 11: jar had only META-INF
    done
  done
done

# kotlin-android-extensions on Maven Central is built for kotlin-compiler-embeddable (IntelliJ classes
# shaded to org.jetbrains.kotlin.com.intellij); kotlin-maven-plugin runs the unshaded kotlin-compiler.
TOOLS=$BUILD/tools
echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$TOOLS/kae-rules.txt"
java -cp "$TOOLS/jarjar-1.7.2.jar:$TOOLS/asm-7.0.jar:$TOOLS/asm-commons-7.0.jar:$TOOLS/asm-tree-7.0.jar:$TOOLS/asm-analysis-7.0.jar" \
  org.pantsbuild.jarjar.Main process "$TOOLS/kae-rules.txt" "$TOOLS/kotlin-android-extensions.jar" \
  "$TOOLS/kotlin-android-extensions-unshaded.jar"

# ids fixed by the hand-kept R$id.java -> generated values/ids.xml + values/public.xml (an extra -S),
# so aapt's R.id carries exactly R$id.java's numbers (R$id.java itself is left out of javac and kapt).
RID="$BASEDIR/src/main/java/com/symevo/symevo/R\$id.java"; GRES=$BUILD/generated-res/r-id
rm -rf "$GRES"; mkdir -p "$GRES/values"
{ echo '<resources>'; sed -n 's/.*public static final int \([A-Za-z0-9_]*\) *= *\(0x[0-9a-fA-F]*\);.*/    <item type="id" name="\1"\/>/p' "$RID"; echo '</resources>'; } > "$GRES/values/ids.xml"
{ echo '<resources>'; sed -n 's/.*public static final int \([A-Za-z0-9_]*\) *= *\(0x[0-9a-fA-F]*\);.*/    <public type="id" name="\1" id="\2"\/>/p' "$RID"; echo '</resources>'; } > "$GRES/values/public.xml"

# the sources kotlinc, kapt and javac compile: src/main/java less R$id.java
SRC=$BUILD/app-src; rm -rf "$SRC"; mkdir -p "$SRC"
(cd "$BASEDIR/src/main/java" && find . -type f ! -name 'R$id.java' -exec cp --parents {} "$SRC/" \;)

RES_ARGS=(-S "$BASEDIR/src/main/res" -S "$GRES"); PKGS=()
for d in "$BUILD/aars/main"/*/; do
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] || continue
  RES_ARGS+=(-S "${d}res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$PLATFORM" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs; R for com.symevo.symevo + ${EXTRA//:/ }"
