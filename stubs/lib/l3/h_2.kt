// Stands in for SmartRefreshLayout's RefreshLayout under its obfuscated name l3.h_2 (not served).
package l3

typealias h_2 = com.scwang.smartrefresh.layout.api.RefreshLayout
