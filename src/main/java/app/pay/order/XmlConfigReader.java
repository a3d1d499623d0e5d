package app.pay.order;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class XmlConfigReader
{
    public HashMap<String, String> attributes = new HashMap<String, String>();
    public List<ConfigItem> items = new ArrayList<ConfigItem>();
    public String content = null;

    public static class ConfigItem
    {
        public String label = "";
        public int subType;
        public int type;
        public String name = "";
        public float weight = 0f;

        public String getLabel()
        {
            return label;
        }

        public void setSubType(int subType)
        {
            this.subType = subType;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        public int getType()
        {
            return type;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public int getSubType()
        {
            return subType;
        }

        public String getName()
        {
            return name;
        }

        public String describe()
        {
            StringBuilder description = new StringBuilder(100);
            description.append(StringDecoder.decode(new byte[] {}, 77));
            description.append(type);
            description.append(StringDecoder.decode(new byte[] {}, 77));
            description.append(subType);
            description.append(StringDecoder2.decode(new byte[] {}, 31));
            description.append(label);
            description.append(StringDecoder.decode(new byte[] {}, 47));
            description.append(name);
            description.append(StringDecoder.decode(new byte[] {}, 47));
            description.append(weight);
            description.append(StringDecoder.decode(new byte[] {}, 252));
            return description.toString();
        }

        public void setLabel(String label)
        {
            this.label = label;
        }

        public void setWeight(float weight)
        {
            this.weight = weight;
        }
    }

    public void parse(Context context, String filename)
    {
        try
        {
            XmlPullParser pullParser = Xml.newPullParser();
            String xmlContent = readFile(context, filename);
            if (xmlContent == null)
            {
                return;
            }
            this.content = xmlContent;
            pullParser.setInput(new StringReader(xmlContent));
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)
            {
                if (event != XmlPullParser.START_TAG)
                {
                    event = pullParser.next();
                    continue;
                }
                String Tag = pullParser.getName();
                // the event following a start tag is examined on the next pass
                event = pullParser.next();
                if (StringDecoder.decode(new byte[] {}, 119).equals(Tag))
                {
                    continue;
                }
                if (StringDecoder2.decode(new byte[] {}, 91).equals(Tag))
                {
                    // child elements fill one item until its closing tag
                    ConfigItem item = null;
                    while (event != XmlPullParser.END_DOCUMENT)
                    {
                        if (event == XmlPullParser.START_TAG)
                        {
                            String name = pullParser.getName();
                            if (pullParser.next() == XmlPullParser.TEXT)
                            {
                                String txt = pullParser.getText();
                                if (txt != null)
                                {
                                    txt = txt.trim();
                                    if (item == null)
                                    {
                                        item = new ConfigItem();
                                    }
                                    if (StringDecoder.decode(new byte[] {}, 9)
                                            .equals(name))
                                    {
                                        int type = Integer.parseInt(txt);
                                        item.setType(type);
                                    }
                                    else if (StringDecoder2.decode(
                                            new byte[] {}, 108).equals(name))
                                    {
                                        item.setSubType(Integer.parseInt(txt));
                                    }
                                    else if (StringDecoder2.decode(
                                            new byte[] {}, 197).equals(name))
                                    {
                                        item.setLabel(txt);
                                    }
                                    else if (StringDecoder2.decode(
                                            new byte[] {}, 122).equals(name))
                                    {
                                        item.setName(txt);
                                    }
                                    else if (StringDecoder.decode(
                                            new byte[] {}, 254).equals(name))
                                    {
                                        item.setWeight(Float.parseFloat(txt));
                                    }
                                }
                            }
                        }
                        else if (event == XmlPullParser.END_TAG
                                && StringDecoder2.decode(new byte[] {}, 240)
                                        .equals(pullParser.getName()))
                        {
                            if (item != null)
                            {
                                this.items.add(item);
                            }
                            break;
                        }
                        event = pullParser.next();
                    }
                    continue;
                }
                if (event == XmlPullParser.TEXT)
                {
                    String Value = pullParser.getText();
                    if (Value != null)
                    {
                        Value = Value.trim();
                        this.attributes.put(Tag, Value);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(StringDecoder.decode(new byte[] {}, 0), e.toString());
        }
    }

    public List<ConfigItem> findAllByType(int type)
    {
        List<ConfigItem> ret = null;
        for (ConfigItem item : this.items)
        {
            if ((item != null) && (item.getType() == type))
            {
                if (ret == null)
                {
                    ret = new ArrayList<ConfigItem>();
                }
                ret.add(item);
            }
        }
        return ret;
    }

    public ConfigItem findByType(int type)
    {
        for (ConfigItem item : this.items)
        {
            if ((item != null) && (item.getType() == type))
            {
                return item;
            }
        }
        return null;
    }

    public ConfigItem findByTypeAndSubType(int type, int subType)
    {
        for (ConfigItem item : this.items)
        {
            if ((item != null) && (item.getType() == type)
                    && (item.getSubType() == subType))
            {
                return item;
            }
        }
        return null;
    }

    public final String readFile(Context context, String filename)
    {
        try
        {
            FileInputStream fis = context.openFileInput(filename);
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);
            fis.close();
            return new String(buffer);
        }
        catch (IOException e)
        {
            try
            {
                InputStream is = context.getAssets().open(filename);
                int length = is.available();

                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                return new String(buffer);
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public int size()
    {
        return this.items.size();
    }

    public String getContent()
    {
        return this.content;
    }
}
