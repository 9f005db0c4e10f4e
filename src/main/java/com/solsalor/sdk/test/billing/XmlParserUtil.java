/*
 * Turns XML into objects that implement IXmlParser. newInstance checks that the parser is on the
 * element's start tag, lets the object read and validate itself, then checks that it ends on the
 * matching end tag. readSet walks the children of a wrapper element, builds one object per child
 * through newInstance and rejects duplicates. Failures are rethrown wrapped with the element or
 * set name, so nested errors read as a chain from the outer element to the inner one.
 */
package com.solsalor.sdk.test.billing;

import com.solsalor.sdk.billing.ItemType;

import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

class XmlParserUtil {

    interface IXmlParser {

        void parseXml(XmlPullParser parser, String namespace) throws Exception;

        void validateXml() throws Exception;

        String xmlTagName();

    }

    static <T extends IXmlParser> T newInstance(XmlPullParser parser, Class<T> clazz) throws Exception {
        return newInstance(parser, clazz, null);
    }

    static <T extends IXmlParser> T newInstance(XmlPullParser parser, Class<T> clazz, String namespace) throws Exception {
        // Needs an accessible no-argument constructor; a failure here happens outside the try and
        // is not wrapped with the tag name.
        T instance = clazz.newInstance();

        try {
            parser.require(XmlPullParser.START_TAG, namespace, instance.xmlTagName());

            instance.parseXml(parser, namespace);
            instance.validateXml();

            // parseXml may stop either on the end tag or on the event just before it; one next()
            // handles the second case, and anything else fails the require below.
            if (parser.getEventType() != XmlPullParser.END_TAG) {
                parser.next();
            }

            parser.require(XmlPullParser.END_TAG, namespace, instance.xmlTagName());

            return instance;
        } catch (Exception ex) {
            throw new Exception("Failed to read element: " + instance.xmlTagName(), ex);
        }
    }

    static <T extends IXmlParser> Set<T> readSet(XmlPullParser parser, Class<T> clazz, String tagName) throws Exception {
        return readSet(parser, clazz, tagName, null);
    }

    static <T extends IXmlParser> Set<T> readSet(XmlPullParser parser, Class<T> clazz, String tagName, String namespace) throws Exception {
        Set<T> items = new HashSet<T>();

        try {
            parser.require(XmlPullParser.START_TAG, namespace, tagName);

            // Text and whitespace between children are skipped. Each newInstance call consumes its
            // child's end tag, so the loop stops at the wrapper's end tag;
            // <items><item/><item/></items> yields two objects.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                T item = XmlParserUtil.newInstance(parser, clazz, namespace);
                // Duplicates are judged by T's equals and hashCode.
                if (items.contains(item)) {
                    throw new IllegalArgumentException("Duplicates of for " + item.xmlTagName() + " are not allowed in " + tagName + " set!");
                }

                items.add(item);
            }

            parser.require(XmlPullParser.END_TAG, namespace, tagName);

            return items;
        } catch (Exception ex) {
            throw new Exception("Failed to read set of elements: " + tagName, ex);
        }
    }

    static ItemType getItemTypeFromAttribute(XmlPullParser parser, String namespace) {
        // Reads the type attribute of the current start tag and resolves it by name with
        // ItemType.valueOf.
        String typeStr = parser.getAttributeValue(namespace, "type");

        ItemType type = ItemType.valueOf(typeStr);
        if (type == null) {
            throw new IllegalArgumentException("Invalid item type: " + typeStr);
        }

        return type;
    }

}
