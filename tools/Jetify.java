/*
 * main walks the directory given as the first argument and collects every .class file. It passes
 * each file outside android/ and androidx/ to rewrite, which copies the class header and constant
 * pool entry by entry and sends each Utf8 constant through map. Everything after the pool is
 * copied byte for byte. A file is written back only when rewrite returns new bytes, which happens
 * only when at least one constant changed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A minimal stand-in for Android's Jetifier, run by the build (java tools/Jetify.java DIR):
 * rewrites references to the old support library (android/support/...) into androidx names in
 * every .class under DIR outside android/ and androidx/, by editing constant-pool UTF8 entries
 * (class names, descriptors, signatures). Needed for AARs published against the support library,
 * e.g. io.github.scwang90:refresh-layout-kernel 2.0.5. Fails on a name it has no mapping for.
 */
public class Jetify {
  // Applied in order; extend from Jetifier's map when another support-based AAR comes in.
  static final String[][] MAP = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/content/", "androidx/core/content/"},
    {"android/support/v4/widget/", "androidx/core/widget/"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/design/widget/", "com/google/android/material/appbar/"},
  };

  /**
   * Throws if no directory argument is given, and stops at the first class that fails to parse or
   * map, so files already processed stay rewritten.
   */
  public static void main(String[] args) throws IOException {
    Path root = Paths.get(args[0]);
    List<Path> classes;
    try (Stream<Path> s = Files.walk(root)) {
      classes = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
    }
    for (Path f : classes) {
      String rel = root.relativize(f).toString();
      // These prefixes hold the library classes themselves, so their own names are never
      // rewritten.
      if (rel.startsWith("android/") || rel.startsWith("androidx/")) continue;
      byte[] out = rewrite(Files.readAllBytes(f));
      // A null result leaves an unchanged file untouched on disk.
      if (out != null) Files.write(f, out);
    }
  }

  static byte[] rewrite(byte[] b) throws IOException {
    ByteArrayInputStream bin = new ByteArrayInputStream(b);
    DataInputStream in = new DataInputStream(bin);
    ByteArrayOutputStream bout = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bout);
    out.writeLong(in.readLong()); // magic, minor, major
    // The count is one more than the number of entries, because pool indices run from 1 to count -
    // 1.
    int count = in.readUnsignedShort();
    out.writeShort(count);
    boolean changed = false;
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: // Utf8
          // readUTF and writeUTF use the same two-byte length and modified UTF-8 as a Utf8 entry,
          // so an entry keeps its encoding even when its length changes.
          String s = in.readUTF();
          String t = map(s);
          changed |= !t.equals(s);
          out.writeUTF(t);
          break;
        case 7: case 8: case 16: case 19: case 20: // Class, String, MethodType, Module, Package
          out.writeShort(in.readUnsignedShort());
          break;
        case 15: // MethodHandle
          out.writeByte(in.readUnsignedByte());
          out.writeShort(in.readUnsignedShort());
          break;
        // Integer, Float, Fieldref, Methodref, InterfaceMethodref, NameAndType, Dynamic and
        // InvokeDynamic all take four bytes, so each is copied as one int.
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
          out.writeInt(in.readInt());
          break;
        case 5: case 6: // Long, Double take two slots
          out.writeLong(in.readLong());
          i++;
          break;
        default:
          // With an unknown tag, the size of the entry is unknown, so copying further would
          // misalign every later entry.
          throw new IOException("bad constant pool tag " + tag);
      }
    }
    if (!changed) return null;
    // The rest of the class refers to constants only by index, and no index changes, so the tail
    // is copied unchanged from where the reader stopped.
    int rest = bin.available();
    out.write(b, b.length - rest, rest);
    return bout.toByteArray();
  }

  static String map(String s) {
    if (!s.contains("android/support/")) return s;
    // Entries apply in array order, so a class name must come before the package prefix that also
    // matches it; android/support/v4/view/ViewPager would otherwise become
    // androidx/core/view/ViewPager.
    for (String[] m : MAP) s = s.replace(m[0], m[1]);
    if (s.contains("android/support/")) throw new IllegalStateException("Jetify: no androidx name for " + s);
    return s;
  }
}
