/*
 * Immutable triple of total memory, free memory and a low-memory flag, each nullable, with
 * value-based equals, hashCode and toString.
 */
package ir.dorravo.location;

public final class MemoryInfo {
    public final Long total;
    public final Long free;
    public final Boolean lowMemory;

    public MemoryInfo(Long total, Long free, Boolean lowMemory) {
        this.total = total;
        this.free = free;
        this.lowMemory = lowMemory;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Equal only to another MemoryInfo whose three fields each pass k.d0.d.i_2.a.
            return (obj instanceof MemoryInfo) && k.d0.d.i_2.a(this.total, ((MemoryInfo) obj).total) && k.d0.d.i_2.a(this.free, ((MemoryInfo) obj).free) && k.d0.d.i_2.a(this.lowMemory, ((MemoryInfo) obj).lowMemory);
        }
        return true;
    }

    public int hashCode() {
        Long l = this.total;
        int i2 = 0;
        // Each null counts as 0 in the chain of multiplications by 31: total 2, free 1 and a null
        // flag give (2 * 31 + 1) * 31 + 0 = 1953.
        int hashCode = (l != null ? l.hashCode() : 0) * 31;
        Long l2 = this.free;
        int hashCode2 = (hashCode + (l2 != null ? l2.hashCode() : 0)) * 31;
        Boolean bool = this.lowMemory;
        if (bool != null) {
            i2 = bool.hashCode();
        }
        return hashCode2 + i2;
    }

    public String toString() {
        return "MemoryInfo(total=" + this.total + ", free=" + this.free + ", lowMemory=" + this.lowMemory + ")";
    }
}
