#!/bin/bash
# Run by pom.xml: $1 = local Maven repo, $2 = compile classpath
set -e
P=com.qh.dezhiyougou; X="com.syrifen.template com.template.user com.template.common com.zm.skip"
T=$PWD/target; C=$T/classes; K=$1/org/jetbrains/kotlin
mkdir -p $C $T/x $T/assets $T/r $T/test-classes/com/android/tools
cp -r src/main/assets/. $T/assets
S=
for a in $T/dependency/*.aar; do
  d=$T/x/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $C; done
  [ -d $d/assets ] && cp -r $d/assets/. $T/assets
  [ -s $d/R.txt ] && X="$X $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  [ -d $d/res ] || continue
  find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/' {} +
  S="$S -S $d/res"
done
rm -f $C/META-INF/MANIFEST.MF
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S -A $T/assets -J $T/r -F $T/resources.ap_
# the other packages' R classes extend the app's R (same ids; javac on 30 full copies is slow)
M=$T/r/${P//.//}/R.java; sed -i 's/static final class/static class/' $M
for p in $X; do mkdir -p $T/r/${p//.//}; echo "package $p;public final class R{$(sed -n "s/.*static class \(\w*\) .*/public static class \1 extends $P.R.\1{}/p" $M)}" > $T/r/${p//.//}/R.java; done
javac -nowarn -d $C $(find $T/r -name R.java)
java -XX:TieredStopAtLevel=1 -cp $(for j in compiler-embeddable stdlib script-runtime reflect daemon-embeddable; do printf $K/kotlin-$j/1.7.22/kotlin-$j-1.7.22.jar:; done)$1/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$1/org/jetbrains/annotations/13.0/annotations-13.0.jar \
  org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 -nowarn -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
  -cp $2 -d $T/kc -Xplugin=$K/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar \
  -P "plugin:org.jetbrains.kotlin.android:package=$P,plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" src/main/java stubs
cp -r $T/kc/. $C
javac -nowarn -encoding UTF-8 -d $C -cp $2 $(find src/main/java stubs -name '*.java')
printf "android_%s\n" merged_manifest=$PWD/src/main/AndroidManifest.xml merged_resources=$PWD/src/main/res merged_assets=$T/assets \
  resource_apk=$T/resources.ap_ custom_package=$P > $T/test-classes/com/android/tools/test_config.properties
