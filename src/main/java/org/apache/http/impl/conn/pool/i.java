package org.apache.http.impl.conn.pool;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.l;

class i implements org.apache.http.conn.e
{
    final h c;
    final f a;
    final org.apache.http.conn.routing.b b;

    i(h pool, f entry, org.apache.http.conn.routing.b route)
    {
        this.c = pool;
        this.a = entry;
        this.b = route;
    }

    /**
     * Rejects a null route before logging or waiting. The wait itself is passed to a, using the
     * caller's timeout and unit.
     */
    @Override
    public l a(long maxWait, TimeUnit timeUnit)
    {
        org.apache.http.util.a_2.a(this.b, "Route");
        if (this.c.f.isDebugEnabled())
            this.c.f.debug("Get connection: " + this.b + ", timeout = " + maxWait);

        b poolEntry = this.a.a(maxWait, timeUnit);

        return new c(this.c, poolEntry);
    }
}
