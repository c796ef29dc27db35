#!/bin/bash
# Run by pom.xml: $1 = local Maven repo, $2 = compile classpath
set -e
P=com.qh.dezhiyougou; X=com.syrifen.template:com.template.user:com.template.common:com.zm.skip
T=$PWD/target; C=$T/classes; K=$1/org/jetbrains/kotlin; R=/usr/share/android-framework-res/framework-res.apk
mkdir -p $C $T/assets $T/r $T/kc $T/test-classes/com/android/tools
cp -r src/main/assets/. $T/assets 2>/dev/null || :
S=
for a in $T/aar/*.aar; do
  d=$T/x/$(basename $a .aar); mkdir -p $d; (cd $d && jar xf $a)
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd $C && jar xf $j); done
  [ -d $d/assets ] && cp -r $d/assets/. $T/assets
  [ -s $d/R.txt ] && X=$X:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] || continue
  find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' {} +
  S="$S -S $d/res"
done
rm -f $C/META-INF/MANIFEST.MF
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $R -S src/main/res $S -A $T/assets -J $T/r --extra-packages $X -F $T/resources.ap_
javac -nowarn -d $C $(find $T/r -name '*.java')
j() { echo $K/$1/$2/$1-$2.jar; }
java -cp $(j kotlin-compiler-embeddable 1.7.22):$(j kotlin-stdlib 1.7.22):$(j kotlin-script-runtime 1.7.22):$(j kotlin-reflect 1.7.22):$(j kotlin-daemon-embeddable 1.7.22):$1/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$1/org/jetbrains/annotations/13.0/annotations-13.0.jar \
  org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -nowarn -cp $2 -d $T/kc \
  -Xplugin=$(j kotlin-android-extensions 1.7.22) -P "plugin:org.jetbrains.kotlin.android:package=$P,plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" src/main/java stubs
cp -r $T/kc/. $C
javac -nowarn -encoding UTF-8 -d $C -cp $2 $(find src/main/java stubs -name '*.java')
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$P
P
