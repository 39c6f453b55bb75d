// Stand-in for the B4A runtime's PanelWrapper, and its layout loader: a layout file's views are inflated into
// the panel, bound to the activity's fields "_<id>" and raise their events under eventName, else their id.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    /**
     * The event name is ignored here, so the panel raises none of B4A's Click or Touch events.
     */
    public void Initialize(BA ba, String eventName) {
        setObject(new BALayout(ba.context));
    }

    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        load(getObject(), layoutFile, ba);
    }

    public int getNumberOfViews() {
        return getObject().getChildCount();
    }

    public ViewWrapper<View> GetView(int index) {
        ViewWrapper<View> view = new ViewWrapper<>();
        view.setObject(getObject().getChildAt(index));
        return view;
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    /**
     * Inflates an Android layout resource named after the file in lower case, where B4A loads its
     * own designer layout files.
     */
    static void load(ViewGroup parent, String layoutFile, BA ba) throws Exception {
        Context context = parent.getContext();
        ArrayList<View> views = new ArrayList<>();
        HashMap<View, String> eventNames = new HashMap<>();
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View viewParent, String name, Context viewContext, AttributeSet attrs) {
                String prefix = name.contains(".") ? null : name.equals("View") ? "android.view." : "android.widget.";
                View view;
                try {
                    view = inflater.createView(viewContext, name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                views.add(view);
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    if (attrs.getAttributeName(i).equals("eventName")) {
                        eventNames.put(view, attrs.getAttributeValue(i));
                    }
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context viewContext, AttributeSet attrs) {
                return onCreateView(null, name, viewContext, attrs);
            }
        });
        inflater.inflate(context.getResources().getIdentifier(layoutFile.toLowerCase(BA.cul), "layout",
                context.getPackageName()), parent, true);
        for (View view : views) {
            if (view.getTag() == null) {
                view.setTag("");
            }
            String id = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f
                    ? context.getResources().getResourceEntryName(view.getId()) : null;
            if (id != null) {
                bind(ba.activity, "_" + id.toLowerCase(BA.cul), view);
            }
            String eventName = eventNames.containsKey(view) ? eventNames.get(view) : id;
            if (eventName != null) {
                listen(view, eventName, ba);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void bind(Object activity, String fieldName, View view) throws Exception {
        Field field;
        try {
            field = activity.getClass().getField(fieldName);
        } catch (NoSuchFieldException e) {
            return;
        }
        Object wrapper = field.get(activity);
        if (wrapper == null) {
            wrapper = field.getType().getDeclaredConstructor().newInstance();
            field.set(activity, wrapper);
        }
        ((AbsObjectWrapper<Object>) wrapper).setObject(view);
    }

    /**
     * Only these events are wired. B4A's buttons also raise _up and _longclick, and its text
     * fields raise _textchanged, which this stub never raises.
     */
    private static void listen(View view, String eventName, BA ba) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setOnCheckedChangeListener((button, checked) ->
                    ba.raiseEvent(button, eventName + "_checkedchange", checked));
        } else if (view instanceof EditText) {
            view.setOnFocusChangeListener((field, hasFocus) -> ba.raiseEvent(field, eventName + "_focuschanged", hasFocus));
            ((EditText) view).setOnEditorActionListener((field, action, event) -> {
                ba.raiseEvent(field, eventName + "_enterpressed");
                return false;
            });
        } else if (view instanceof Button) {
            view.setOnClickListener(button -> ba.raiseEvent(button, eventName + "_click"));
            view.setOnTouchListener((button, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ba.raiseEvent(button, eventName + "_down");
                }
                return false;
            });
        }
    }
}
