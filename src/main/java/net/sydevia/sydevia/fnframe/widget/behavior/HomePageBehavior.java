/*
 * CoordinatorLayout behavior that ties a child view to the sibling whose id comes from the
 * HomePageBehavior attribute in XML. Whenever that sibling moves, the child is shifted down by the
 * size of the sibling's vertical position.
 */
package net.sydevia.sydevia.fnframe.widget.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import net.sydevia.sydevia.R;

public class HomePageBehavior extends CoordinatorLayout.Behavior<View> {
    private int dependencyId;

    public HomePageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.HomePageBehavior);
        // Index 0 is the first attribute of the HomePageBehavior styleable; -1 is used when the
        // attribute is absent.
        dependencyId = typedArray.getResourceId(0, -1);
        typedArray.recycle();
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == dependencyId;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Math.abs turns an upward scroll into a downward shift: a dependency at y = -120 moves
        // the child down by 120. Returning true tells CoordinatorLayout that the child changed.
        child.setTranslationY(Math.abs(dependency.getY()));
        return true;
    }
}
