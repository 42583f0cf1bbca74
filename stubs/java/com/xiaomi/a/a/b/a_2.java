// Stand-in (stubs/) for Xiaomi push's logger interface under its obfuscated name a_2: where the push client writes its log.
package com.xiaomi.a.a.b;

public interface a_2 {
    void a(String message);

    void a(String message, Throwable t);
}
