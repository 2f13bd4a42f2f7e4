/*
 * Remembers the given entry and, if flag b is set, immediately calls its b().
 */
package org.apache.http.impl.conn.pool;

@Deprecated
public class k
{
    private j entry;
    private boolean b;

    public void a(j entry)
    {
        this.entry = entry;
        if (this.b)
            entry.b();
    }
}
