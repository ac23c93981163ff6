/*
 * Scans compiled classes and adds a forwarding method for each mangled JVM method name that
 * contains '-', then rewrites the class file in place. Each class is parsed into a tree, its
 * existing name-plus-descriptor pairs are gathered, and one straight-line stub is built per
 * eligible method. Classes that gain no stub are left untouched, so running it again on the same
 * directories changes nothing.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.*;
import java.nio.file.*;
import java.util.*;

/**
 * Adds, to every class under the given directories, a Java-callable alias for each non-private
 * method whose JVM name contains '-' (Kotlin value-class mangling: Text--4IGK_g, size-3ABfNKs,
 * getWhite-0d7_KjU, constructor-impl ...). The alias has '-' replaced by '_' (Text__4IGK_g), the
 * same descriptor, and just forwards. Run as: java -cp asm.jar:asm-tree.jar AliasInjector.java DIR...
 */
public class AliasInjector implements Opcodes {
    public static void main(String[] args) throws Exception {
        int classes = 0, aliases = 0;
        for (String dir : args) {
            // Skipping missing directories lets the tool run before any output exists.
            if (!Files.isDirectory(Paths.get(dir))) continue;   // nothing compiled there yet
            List<Path> files;
            try (var s = Files.walk(Paths.get(dir))) { files = s.filter(p -> p.toString().endsWith(".class")).toList(); }
            for (Path p : files) {
                ClassNode cn = new ClassNode();
                new ClassReader(Files.readAllBytes(p)).accept(cn, 0);
                boolean itf = (cn.access & ACC_INTERFACE) != 0;
                // Class files below version 52 cannot hold non-abstract interface methods, so such
                // interfaces are skipped.
                if (cn.version < 52 && itf) continue;
                Set<String> have = new HashSet<>();
                for (MethodNode m : cn.methods) have.add(m.name + m.desc);
                List<MethodNode> add = new ArrayList<>();
                for (MethodNode m : cn.methods) {
                    if (m.name.indexOf('-') < 0 || (m.access & ACC_PRIVATE) != 0 || m.name.startsWith("<")) continue;
                    String alias = m.name.replace('-', '_');
                    // Registering the alias here also stops two mangled names that map to one
                    // alias, such as a-b and a_b, from both producing it.
                    if (!have.add(alias + m.desc)) continue;
                    boolean st = (m.access & ACC_STATIC) != 0;
                    // Interface stubs are made public. Class stubs keep the original's visibility,
                    // static and final flags and drop every other flag.
                    int acc = itf ? (ACC_PUBLIC | (m.access & ACC_STATIC)) : (m.access & (ACC_PUBLIC | ACC_PROTECTED | ACC_STATIC | ACC_FINAL));
                    MethodNode br = new MethodNode(acc, alias, m.desc, m.signature,
                            m.exceptions == null ? null : m.exceptions.toArray(new String[0]));
                    // Locals start at slot 1 after the receiver; long and double take two slots,
                    // so for (JD)V the loads are ALOAD 0, LLOAD 1, DLOAD 3.
                    int slot = 0;
                    if (!st) { br.instructions.add(new VarInsnNode(ALOAD, 0)); slot = 1; }
                    for (Type t : Type.getArgumentTypes(m.desc)) {
                        br.instructions.add(new VarInsnNode(t.getOpcode(ILOAD), slot)); slot += t.getSize();
                    }
                    // Virtual or interface dispatch means a subclass override of the mangled
                    // method is also reached through the alias.
                    int op = st ? INVOKESTATIC : itf ? INVOKEINTERFACE : INVOKEVIRTUAL;
                    br.instructions.add(new MethodInsnNode(op, cn.name, m.name, m.desc, itf));
                    br.instructions.add(new InsnNode(Type.getReturnType(m.desc).getOpcode(IRETURN)));
                    add.add(br);
                }
                if (add.isEmpty()) continue;
                cn.methods.addAll(add);
                // COMPUTE_MAXS fills in the stub's stack and local sizes; the stub has no
                // branches, so it needs no stack map frames.
                ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                cn.accept(cw);
                Files.write(p, cw.toByteArray());
                classes++; aliases += add.size();
            }
        }
        System.out.println("AliasInjector: " + aliases + " aliases in " + classes + " classes");
    }
}
