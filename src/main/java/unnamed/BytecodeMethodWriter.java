/*
 * Builds one method of a class file for fastjson's ClassWriter. The constructor appends this
 * writer to the ClassWriter's method list and interns the name, descriptor and exception classes
 * in its constant pool. The visit methods append JVM instruction bytes to code. computeSize and
 * then putMethod write these out as a method_info with an optional Code attribute and an optional
 * Exceptions attribute. Both methods intern the "Code" and "Exceptions" names, so computing the
 * size also creates those pool entries.
 */
package unnamed;

import com.alibaba.fastjson.asm.ClassWriter;
import com.alibaba.fastjson.asm.Label;

public class BytecodeMethodWriter implements CodeVisitor {
    /**
     * putMethod writes this through the mask -393217, which is ~0x60000, so bits 0x20000 and
     * 0x40000 are cleared in the output.
     */
    public int access;
    public ByteWriter code = new ByteWriter();
    public final ClassWriter constantPool;
    /**
     * Holds constant-pool class indexes, one per declared exception; it stays null and
     * exceptionCount stays 0 when none are given.
     */
    public int[] exceptionIndexes;
    public int exceptionCount;
    /**
     * Links the ClassWriter's methods in creation order, from firstMethod to lastMethod.
     */
    public BytecodeMethodWriter nextMethod;
    public final int nameIndex;
    public final int descriptorIndex;
    public int maxStack;
    public int maxLocals;

    public BytecodeMethodWriter(ClassWriter classWriter, int access, String name, String desc, String signature, String[] exceptions) {
        // The first method becomes the head; each later one is chained after the current tail,
        // which then moves to it.
        if (classWriter.firstMethod == null) {
            classWriter.firstMethod = this;
        } else {
            classWriter.lastMethod.nextMethod = this;
        }
        classWriter.lastMethod = this;
        this.constantPool = classWriter;
        this.access = access;
        this.nameIndex = classWriter.addUtf8(name);
        this.descriptorIndex = classWriter.addUtf8(desc);
        // A null or empty array leaves exceptionCount at 0, so putMethod writes no Exceptions
        // attribute.
        if (exceptions != null && exceptions.length > 0) {
            int[] iArr = new int[exceptions.length];
            this.exceptionIndexes = iArr;
            this.exceptionCount = exceptions.length;
            for (int i = 0; i < this.exceptionCount; i++) {
                this.exceptionIndexes[i] = classWriter.addClass(exceptions[i]).index;
            }
        }
    }

    @Override // unnamed.CodeVisitor
    public void visitFieldInsn(int opcode, String owner, String name, String desc) {
        // Writes the opcode and then the Fieldref pool index as two bytes.
        this.code.writeByteAndShort(opcode, this.constantPool.addFieldRef(owner, name, desc).index);
    }

    @Override // unnamed.CodeVisitor
    public void visitVarInsn(int opcode, int var) {
        int shortOpcode;
        // Opcode 169 is ret, which has no short form, so it takes the one-byte operand branch
        // below.
        if (var < 4 && opcode != 169) {
            // short form of the load/store opcode for slots 0..3
            if (opcode < 54) {
                // Loads start at iload 21, whose short form iload_0 is 26, and each opcode has 4
                // short forms. For example, aload 25 with var 2 gives ((25-21)<<2)+26+2 = 44,
                // which is aload_2.
                shortOpcode = (opcode - 21 << 2) + 26 + var;
            } else {
                // Stores map the same way from istore 54 to istore_0 59, so astore 58 with var 1
                // gives (4<<2)+59+1 = 76, which is astore_1.
                shortOpcode = (opcode - 54 << 2) + 59 + var;
            }
            this.code.writeByte(shortOpcode);
        } else if (var >= 256) {
            // 196 is the wide prefix, which lets slot 300, for example, be written as a two-byte
            // index after the opcode.
            this.code.writeByte(196).writeByteAndShort(opcode, var);
        } else {
            // Slots 4 to 255, and ret with any slot below 256, use the opcode plus a one-byte
            // index.
            this.code.writeTwoBytes(opcode, var);
        }
    }

    @Override // unnamed.CodeVisitor
    public void visitIincInsn(int var, int increment) {
        // 132 is iinc. Both the slot and the increment are written as single bytes, so they must
        // each fit in one byte.
        this.code.writeByte(132).writeTwoBytes(var, increment);
    }

    @Override // unnamed.CodeVisitor
    public void visitIntInsn(int opcode, int operand) {
        // The operand is written as a single byte after the opcode.
        this.code.writeTwoBytes(opcode, operand);
    }

    @Override // unnamed.CodeVisitor
    public void visitTypeInsn(int opcode, String type) {
        // Writes the opcode and then the class pool index as two bytes.
        this.code.writeByteAndShort(opcode, this.constantPool.addClass(type).index);
    }

    @Override // unnamed.CodeVisitor
    public void visitInsn(int opcode) {
        this.code.writeByte(opcode);
    }

    @Override // unnamed.CodeVisitor
    public void visitLdcInsn(Object constant) {
        SymbolEntry entry = this.constantPool.addConstant(constant);
        int index = entry.index;
        int tag = entry.tag;
        // Pool tags 5 and 6 are Long and Double, which need ldc2_w (20) whatever the index is.
        if (tag == 5 || tag == 6) {
            this.code.writeByteAndShort(20, index);
        } else if (index >= 256) {
            // Indexes 256 and above do not fit ldc's one-byte operand, so ldc_w (19) is used;
            // index 300, for example, takes this path.
            this.code.writeByteAndShort(19, index);
        } else {
            // 18 is ldc with a one-byte index.
            this.code.writeTwoBytes(18, index);
        }
    }

    @Override // unnamed.CodeVisitor
    public void visitMethodInsn(int opcode, String owner, String name, String desc) {
        // 185 is invokeinterface, which needs the method reference to be an interface one and
        // takes two extra operand bytes.
        boolean isInterface = opcode == 185;
        SymbolEntry entry = this.constantPool.addMethodRef(owner, name, desc, isInterface);
        int argSizes = entry.argSizes;
        if (isInterface) {
            // 0 marks a size not yet computed; the computed value is stored on the entry so later
            // calls to the same method reuse it.
            if (argSizes == 0) {
                argSizes = TypeUtil.getArgumentsAndReturnSizes(desc);
                entry.argSizes = argSizes;
            }
            // The value shifted right by 2 is written as the count byte, followed by the zero byte
            // that invokeinterface requires.
            this.code.writeByteAndShort(185, entry.index).writeTwoBytes(argSizes >> 2, 0);
            return;
        }
        this.code.writeByteAndShort(opcode, entry.index);
    }

    @Override // unnamed.CodeVisitor
    public void visitJumpInsn(int opcode, Label label) {
        // When bit 2 of the label flags is set, label.position is checked against the current
        // size. An offset below -32768 cannot be written as a signed 16-bit branch offset, so it
        // throws.
        if ((label.flags & 2) != 0) {
            if (label.position - this.code.size < -32768) {
                throw new UnsupportedOperationException();
            }
        }
        this.code.writeByte(opcode);
        ByteWriter byteWriter = this.code;
        // Passes the offset of the opcode just written, since branch offsets count from the start
        // of the instruction. It passes true only for 200 (goto_w).
        label.put(this, byteWriter, byteWriter.size - 1, opcode == 200);
    }

    @Override // unnamed.CodeVisitor
    public void visitLabel() {
    }

    @Override // unnamed.CodeVisitor
    public void visitLabelRef(Label label) {
        ByteWriter byteWriter = this.code;
        // Hands the label the current code size and buffer, so it takes this position.
        label.resolve(this, byteWriter.size, byteWriter.buffer);
    }

    @Override // unnamed.CodeVisitor
    public void visitMaxs(int maxStack, int maxLocals) {
        this.maxStack = maxStack;
        this.maxLocals = maxLocals;
    }

    /**
     * The method_info header is 8 bytes. The Code attribute adds 18 bytes around the code, so the
     * total is code size + 26. Exceptions adds 8 + 2 per class, so a 10-byte body with one
     * exception gives 36 + 10 = 46.
     */
    public final int computeSize() {
        int size;
        if (this.code.size > 0) {
            this.constantPool.addUtf8("Code");
            size = this.code.size + 26;
        } else {
            size = 8;
        }
        if (this.exceptionCount > 0) {
            this.constantPool.addUtf8("Exceptions");
            size += (this.exceptionCount * 2) + 8;
        }
        return size;
    }

    public final void putMethod(ByteWriter byteWriter) {
        int i = 0;
        // Writes the access flags, then the name and descriptor indexes, each as two bytes.
        byteWriter.writeShort(this.access & (-393217)).writeShort(this.nameIndex).writeShort(this.descriptorIndex);
        int attributeCount = 0;
        if (this.code.size > 0) {
            attributeCount = 1;
        }
        if (this.exceptionCount > 0) {
            attributeCount++;
        }
        byteWriter.writeShort(attributeCount);
        if (this.code.size > 0) {
            // The attribute length is code.size + 12: maxStack 2, maxLocals 2, code length 4, and
            // 2 each for the empty exception table and the attribute count.
            byteWriter.writeShort(this.constantPool.addUtf8("Code")).writeInt(this.code.size + 12);
            byteWriter.writeShort(this.maxStack).writeShort(this.maxLocals);
            byteWriter.writeInt(this.code.size).writeBytes(this.code.buffer, 0, this.code.size);
            // empty exception table and no code attributes
            byteWriter.writeShort(0);
            byteWriter.writeShort(0);
        }
        if (this.exceptionCount > 0) {
            // The length covers the 2-byte count plus two bytes per class index, so two exceptions
            // give 6.
            byteWriter.writeShort(this.constantPool.addUtf8("Exceptions")).writeInt(this.exceptionCount * 2 + 2);
            byteWriter.writeShort(this.exceptionCount);
            while (i < this.exceptionCount) {
                byteWriter.writeShort(this.exceptionIndexes[i]);
                i++;
            }
        }
    }
}
