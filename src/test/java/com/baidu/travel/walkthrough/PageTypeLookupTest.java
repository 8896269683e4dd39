/*
 * Checks that PageTypeLookup maps every PageType to and from both its type name and its title, and
 * gives null for an unknown name or a null type.
 */
package com.baidu.travel.walkthrough;

import org.junit.Test;

import static org.junit.Assert.*;

public class PageTypeLookupTest {

    @Test
    public void findsEachTypeByItsTypeNameAndByItsTitle() {
        for (PageType type : PageType.values()) {
            assertSame(type, PageTypeLookup.findType(type.typeName));
            assertSame(type, PageTypeLookup.findType(PageTypeLookup.findName(type)));
        }
        assertEquals("购物指南详情", PageTypeLookup.findName(PageType.SHOPPING_GUIDE_DETAIL));
        assertNull(PageTypeLookup.findType("TravelGuide"));
        assertNull(PageTypeLookup.findName(null));
    }
}
